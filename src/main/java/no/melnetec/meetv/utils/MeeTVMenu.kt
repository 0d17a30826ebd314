/*
 * Defines the app's navigation destinations, each with a title string, an icon, a default screen
 * class and an optional clazzTablet class, which is null for MORE, SEARCH and SETTINGS. getClazz
 * picks the screen actually used by reading global MeeTVApp flags on each call. asNavigationItem
 * turns an entry into a bottom-bar item. initialOrderedList follows declaration order, so
 * reordering the entries changes that list.
 */
package no.melnetec.meetv.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import no.melnetec.meetv.MeeTVApp
import no.melnetec.meetv.R
import no.melnetec.meetv.ui.ActivitySearch
import no.melnetec.meetv.ui.fragments.FragmentChannelDetails
import no.melnetec.meetv.ui.fragments.FragmentEventDetails
import no.melnetec.meetv.ui.fragments.FragmentMore
import no.melnetec.meetv.ui.fragments.FragmentNotifications
import no.melnetec.meetv.ui.fragments.FragmentNow
import no.melnetec.meetv.ui.fragments.FragmentNowDropdown
import no.melnetec.meetv.ui.fragments.FragmentNowTabs
import no.melnetec.meetv.ui.fragments.FragmentPopular
import no.melnetec.meetv.ui.fragments.events.FragmentDocumentaries
import no.melnetec.meetv.ui.fragments.events.FragmentMovies
import no.melnetec.meetv.ui.fragments.events.FragmentSeries
import no.melnetec.meetv.ui.fragments.events.FragmentSports
import no.melnetec.meetv.ui.fragments.events.FragmentWebViewSeries
import no.melnetec.meetv.ui.settings.ActivitySettings
import java.util.Arrays

/**
 * The resource annotations apply to the constructor parameters, so lint checks the ids passed for
 * each entry.
 */
enum class MeeTVMenu(@param:StringRes val titleId: Int, @param:DrawableRes val drawableId: Int, val defaultClazz: Class<*>, val clazzTablet: Class<*>?) {
    NOW(
        R.string.title_now,
        R.drawable.ic_nav_now,
        FragmentNow::class.java,
        FragmentChannelDetails::class.java
    ),
    POPULAR(
        R.string.title_popular,
        R.drawable.ic_nav_popular,
        FragmentPopular::class.java,
        FragmentEventDetails::class.java
    ),
    SERIES(
        R.string.title_series,
        R.drawable.ic_nav_series,
        FragmentSeries::class.java,
        FragmentEventDetails::class.java
    ),
    MOVIES(
        R.string.title_movies,
        R.drawable.ic_nav_movies,
        FragmentMovies::class.java,
        FragmentEventDetails::class.java
    ),
    MORE(R.string.title_more, R.drawable.ic_nav_more, FragmentMore::class.java, null),
    SPORTS(
        R.string.title_sports,
        R.drawable.ic_nav_sports,
        FragmentSports::class.java,
        FragmentEventDetails::class.java
    ),
    DOCUMENTARIES(
        R.string.title_documentaries,
        R.drawable.ic_nav_documentaries,
        FragmentDocumentaries::class.java,
        FragmentEventDetails::class.java
    ),
    NOTIFICATIONS(
        R.string.title_notifications,
        R.drawable.ic_nav_notifications,
        FragmentNotifications::class.java,
        FragmentEventDetails::class.java
    ),
    SEARCH(R.string.title_search, R.drawable.ic_nav_search, ActivitySearch::class.java, null),
    SETTINGS(R.string.title_settings, R.drawable.ic_nav_settings, ActivitySettings::class.java, null);

    /**
     * NOW and SERIES can swap screens at runtime through MeeTVApp flags. Other callers should use
     * this instead of defaultClazz.
     */
    fun getClazz(): Class<*> {
        // Examples: SERIES with webViewEnabled false gives FragmentSeries. NOW with nowScreenType
        // 2 gives FragmentNowDropdown, 3 gives FragmentNowTabs, and any other value, such as 1,
        // gives FragmentNow. Other entries always return defaultClazz.
        return if (this == SERIES && MeeTVApp.webViewEnabled) {
            FragmentWebViewSeries::class.java
        } else if (this == NOW) {
            if (MeeTVApp.nowScreenType == 2) {
                FragmentNowDropdown::class.java
            } else if (MeeTVApp.nowScreenType == 3) {
                FragmentNowTabs::class.java
            } else {
                defaultClazz
            }
        } else {
            defaultClazz
        }
    }

    /**
     * A new item is built on every access, and all entries use the same colorPrimary color.
     */
    val asNavigationItem: AHBottomNavigationItem
        get() = AHBottomNavigationItem(titleId, drawableId, R.color.colorPrimary)

    companion object {
        @JvmStatic
        val initialOrderedList: ArrayList<MeeTVMenu> get() {
            val list: ArrayList<MeeTVMenu> = ArrayList()
            // forEachOrdered keeps the declaration order of values().
            Arrays.stream(values()).forEachOrdered { menu: MeeTVMenu ->
                if (menu !== MORE && menu !== SETTINGS) {
                    list.add(menu)
                }
            }
            return list
        }
    }
}
