package no.melnetec.meetv.events

import androidx.fragment.app.Fragment

/**
 * Asks the tablet layout to show the fragment in its detail pane; the tag may be null.
 */
class EventFragmentChange(val fragment: Fragment, val tag: String?)
