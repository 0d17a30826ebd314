/*
 * Sports screen: runs the FragmentGenres pager with Event.SPORTS as its genre and logs the sports
 * screen to analytics on each resume, after the base class has reattached its tabs.
 */
package no.melnetec.meetv.ui.fragments.events

import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.MeeTVMenu

class FragmentSports : FragmentGenres() {
    override fun getTitle(): String {
        return getString(MeeTVMenu.SPORTS.titleId)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance?.logScreen(AnalyticsHelper.FirebaseScreen.SPORTS, javaClass.simpleName)
    }

    override val genreId: Int
        get() {
            return Event.SPORTS
        }

    override fun getScreenName(): String {
        return "FragmentSports"
    }
}
