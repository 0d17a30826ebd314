/*
 * Bottom navigation bar whose tabs come from the saved menu list: the first maxTabItems entries,
 * then a Settings tab on tablets or a More tab on phones. Construction reads colors and the tab
 * count from resources, builds the items and registers itself as the tab-selection listener.
 * Selections become MeeTVMenu values that go to OnMeeTVTabChangeListener and to analytics.
 * updateMenu() rebuilds the items after the saved list changes.
 */
package no.melnetec.meetv.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import no.melnetec.meetv.R;
import no.melnetec.meetv.analytics.AnalyticsHelper;
import no.melnetec.meetv.utils.MeeTVMenu;
import no.melnetec.meetv.utils.SharedPrefs;
import no.melnetec.meetv.utils.Utils;

/**
 * Tab navigation view for the app
 */
public class MeeTVTabNavigationView extends AHBottomNavigationExtended
		implements AHBottomNavigation.OnTabSelectedListener {

	/**
	 * Max number of tab items
	 */
	public int maxTabItems = 4;

	private Integer accentColor;
	private Integer inactiveColor;
	private Integer backgroundDrawable;

	private ArrayList<MeeTVMenu> tabItems;

	/**
	 * Listen to tab selections in the navigation bar
	 */
	public interface OnMeeTVTabChangeListener {
		void onTabChanged(MeeTVMenu fragmentItem);
	}

	private OnMeeTVTabChangeListener onTabChangeListener;

	public MeeTVTabNavigationView(Context context) {
		super(context);
		initColors(context);
		initItems();
	}

	public MeeTVTabNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
		initItems();
	}

	public MeeTVTabNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initColors(context);
		initItems();
	}

	private void initColors(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			accentColor = context.getResources().getColor(R.color.bottomNavigationAccentColor, null);
			inactiveColor = context.getResources().getColor(R.color.bottomNavigationInactiveColor, null);
		} else {
			accentColor = context.getResources().getColor(R.color.bottomNavigationAccentColor);
			inactiveColor = context.getResources().getColor(R.color.bottomNavigationInactiveColor);
		}

		backgroundDrawable = R.drawable.bottom_navigation_background;
	}

	private void initItems() {
		// The resource value replaces the default of 4. The saved menu list must hold at least
		// this many entries, or get(i) below fails.
		maxTabItems = getContext().getResources().getInteger(R.integer.maxTabItems);

		setMaxTabItems(maxTabItems);

		tabItems = SharedPrefs.getInstance().getMenuList();

		// Positions 0 to maxTabItems-1 map directly to tabItems indexes, and the extra tab always
		// sits at position maxTabItems. onTabSelected depends on this layout.
		for (int i = 0; i < maxTabItems; i++) {
			addItem(tabItems.get(i).getAsNavigationItem());
		}

		if (Utils.isTablet(getContext())) {
			addItem(MeeTVMenu.SETTINGS.getAsNavigationItem());
		} else {
			addItem(MeeTVMenu.MORE.getAsNavigationItem());
		}

		setDefaultBackgroundResource(backgroundDrawable);
		setAccentColor(accentColor);
		setInactiveColor(inactiveColor);
		setBehaviorTranslationEnabled(false);
		setForceTint(false);
		setTranslucentNavigationEnabled(true);
		setTitleState(TitleState.ALWAYS_SHOW);

		setTitleTextSize(getResources().getDimension(R.dimen.navigation_active_font_size),
				getResources().getDimension(R.dimen.navigation_inactive_font_size));

        setOnTabSelectedListener(this);
	}

	public void setOnTabChangeListener(OnMeeTVTabChangeListener listener) {
		this.onTabChangeListener = listener;
	}

	public ArrayList<MeeTVMenu> getTabItems() {
		return tabItems;
	}

	@Override
	public boolean onTabSelected(int position, boolean wasSelected) {
		// Tabs whose menu class is an Activity are reported even when already selected. They
		// return false, so the bar does not mark them as selected.
		if (position < maxTabItems && Activity.class.isAssignableFrom(tabItems.get(position).getClazz())) {
			onTabSelected(tabItems.get(position), position);
			return false;

		} else if (!wasSelected && (position >= 0 && position < getItemsCount())) {

			if(onTabChangeListener != null) {
				if (position == maxTabItems && !Utils.isTablet(getContext())) {
					onTabSelected(MeeTVMenu.MORE, position);
				} else if (position == maxTabItems && Utils.isTablet(getContext())) {
					onTabSelected(MeeTVMenu.SETTINGS, position);
					return false;
				} else {
					onTabSelected(tabItems.get(position), position);
				}
			}
			return true;

		} else {
			return false;
		}

	}

	private void onTabSelected(MeeTVMenu item, int position) {
		// Analytics receives the item's localized title and the position as a string.
		onTabChangeListener.onTabChanged(item);

		if (AnalyticsHelper.getInstance() != null) {
			AnalyticsHelper.getInstance().trackOpenNavigation(getContext().getString(item.getTitleId()), String.valueOf(position));
		}
	}

	public void updateMenu() {
		// Reuses the maxTabItems read at construction and does not reapply colors or the listener.
		removeAllItems();
		tabItems = SharedPrefs.getInstance().getMenuList();
		for (int i = 0; i < maxTabItems; i++) {
			addItem(tabItems.get(i).getAsNavigationItem());
		}
		if (Utils.isTablet(getContext())) {
			addItem(MeeTVMenu.SETTINGS.getAsNavigationItem());
		} else {
			addItem(MeeTVMenu.MORE.getAsNavigationItem());
		}
	}
}
