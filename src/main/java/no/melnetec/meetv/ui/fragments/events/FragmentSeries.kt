/*
 * Series screen: runs the FragmentGenres pager with Event.SERIES as its genre and logs the series
 * screen to analytics on each resume, after the base class has reattached its tabs.
 */
package no.melnetec.meetv.ui.fragments.events

import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.MeeTVMenu

class FragmentSeries : FragmentGenres() {
    override fun getTitle(): String {
        return getString(MeeTVMenu.SERIES.titleId)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance?.logScreen(AnalyticsHelper.FirebaseScreen.SERIES, javaClass.simpleName)
    }

    override val genreId: Int
        get() {
            return Event.SERIES
        }

    override fun getScreenName(): String {
        return "FragmentSeries"
    }
}
