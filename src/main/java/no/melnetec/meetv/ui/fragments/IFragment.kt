/*
 * Contract for fragments that report a screen name and say whether analytics screen tracking is
 * allowed.
 */
package no.melnetec.meetv.ui.fragments

interface IFragment {
    fun getScreenName(): String?
    fun allowGAScreenTracking(): Boolean
}
