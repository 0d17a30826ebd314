// Stand-in for com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem (AHBottomNavigation library,
// not served by any registry): one tab of the bar, its title and icon given as resources.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

public class AHBottomNavigationItem {
    private final int titleRes;
    private final int drawableRes;

    /**
     * The colour only serves a coloured bar background, which the bar does not draw.
     */
    public AHBottomNavigationItem(@StringRes int titleRes, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
    }

    String getTitle(Context context) {
        return context.getString(titleRes);
    }

    Drawable getDrawable(Context context) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }
}
