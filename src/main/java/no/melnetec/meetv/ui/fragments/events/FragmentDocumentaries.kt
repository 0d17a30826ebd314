/*
 * Documentaries genre screen: gives FragmentGenres its menu title and the Event.DOCUMENTARIES
 * genre id, and logs a documentaries screen view to analytics on every resume.
 */
package no.melnetec.meetv.ui.fragments.events

import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.MeeTVMenu

class FragmentDocumentaries : FragmentGenres() {

    override fun getTitle() = getString(MeeTVMenu.DOCUMENTARIES.titleId)

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance?.logScreen(AnalyticsHelper.FirebaseScreen.DOCUMENTARIES, javaClass.simpleName)
    }

    override val genreId = Event.DOCUMENTARIES

    override fun getScreenName() = "FragmentDocumentaries"
}
