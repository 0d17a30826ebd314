/*
 * Movies screen: runs the FragmentGenres pager with Event.MOVIES as its genre and logs the movies
 * screen to analytics on each resume, after the base class has reattached its tabs.
 */
package no.melnetec.meetv.ui.fragments.events

import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.MeeTVMenu

class FragmentMovies : FragmentGenres() {
    override fun getTitle(): String {
        return getString(MeeTVMenu.MOVIES.titleId)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance?.logScreen(AnalyticsHelper.FirebaseScreen.MOVIES, javaClass.simpleName)
    }

    override val genreId: Int
        get() {
            return Event.MOVIES
        }

    override fun getScreenName(): String {
        return "FragmentMovies"
    }
}
