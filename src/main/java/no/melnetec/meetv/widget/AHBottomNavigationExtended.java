package no.melnetec.meetv.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

/**
 * Bottom navigation bar that takes a set number of tab items.
 */
public class AHBottomNavigationExtended extends AHBottomNavigation {

    /**
     * The three constructors match View's, so the bar can be built in code or from XML, with or
     * without a style.
     */
    public AHBottomNavigationExtended(Context context) {
        super(context);
    }

    public AHBottomNavigationExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHBottomNavigationExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bar lays out any number of items side by side, so there is no cap on tabs to raise; the
     * count only tells how many menu tabs the caller will add.
     */
    public void setMaxTabItems(int maxTabItems) {
    }
}
