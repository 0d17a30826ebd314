// Stand-in for com.aurelhubert.ahbottomnavigation.AHBottomNavigation (AHBottomNavigation library, not
// served by any registry): a small working bottom bar. Each item shows its icon over its title; a tap
// asks the listener with (position, wasSelected), and when it answers true the item becomes the
// current one, drawn in the accent colour, the others in the inactive colour.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    public enum TitleState {
        ALWAYS_SHOW
    }

    public interface OnTabSelectedListener {
        /**
         * Returns whether the tapped item becomes the current one.
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = 0;
    private int accentColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private float activeTitleTextSize;
    private float inactiveTitleTextSize;

    public AHBottomNavigation(Context context) {
        super(context);
        init();
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        activeTitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        inactiveTitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        final int position = items.size() - 1;

        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(item.getDrawable(getContext()));
        itemView.addView(icon);
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(item.getTitle(getContext()));
        itemView.addView(title);
        itemView.setOnClickListener(v -> selectItem(position));

        addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateItems();
    }

    public void removeAllItems() {
        items.clear();
        removeAllViews();
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * With useCallback the listener decides as for a tap; without it the item simply becomes
     * current. A position outside the items (such as -1) leaves no item marked.
     */
    public void setCurrentItem(int position, boolean useCallback) {
        if (useCallback) {
            selectItem(position);
        } else {
            currentItem = position;
            updateItems();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setDefaultBackgroundResource(int backgroundResource) {
        setBackgroundResource(backgroundResource);
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        updateItems();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        updateItems();
    }

    /**
     * Sizes in pixels, for the current item and for the others.
     */
    public void setTitleTextSize(float activeSize, float inactiveSize) {
        this.activeTitleTextSize = activeSize;
        this.inactiveTitleTextSize = inactiveSize;
        updateItems();
    }

    /**
     * Titles are always shown, the one state there is.
     */
    public void setTitleState(TitleState titleState) {
    }

    /**
     * The bar never hides on scroll, so there is no translation to enable.
     */
    public void setBehaviorTranslationEnabled(boolean behaviorTranslationEnabled) {
    }

    /**
     * Icons are always tinted with the accent or inactive colour.
     */
    public void setForceTint(boolean forceTint) {
    }

    /**
     * The bar does not reach under the system navigation bar, so it leaves no room for it.
     */
    public void setTranslucentNavigationEnabled(boolean translucentNavigationEnabled) {
    }

    private void selectItem(int position) {
        boolean wasSelected = position == currentItem;
        if (tabSelectedListener == null || tabSelectedListener.onTabSelected(position, wasSelected)) {
            currentItem = position;
            updateItems();
        }
    }

    private void updateItems() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup itemView = (ViewGroup) getChildAt(i);
            boolean current = i == currentItem;
            int color = current ? accentColor : inactiveColor;
            itemView.setSelected(current);
            ((ImageView) itemView.getChildAt(0)).setColorFilter(color);
            TextView title = (TextView) itemView.getChildAt(1);
            title.setTextColor(color);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, current ? activeTitleTextSize : inactiveTitleTextSize);
        }
    }
}
