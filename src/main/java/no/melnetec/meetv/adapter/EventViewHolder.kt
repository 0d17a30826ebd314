/*
 * Binds one event row: its start time, a title built with the same sport and season/episode rules
 * as the channel rows, and a live or rerun badge. The time and title colour show whether
 * EventTimeUtils treats the event as past, in progress or upcoming. The three colours are read
 * from resources once per holder and reused on every bind.
 */
package no.melnetec.meetv.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import no.melnetec.meetv.R
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.EventTimeUtils
import java.util.Locale

class EventViewHolder(itemView: View) :
    AbstractViewHolder(itemView) {
    private val eventTime: TextView = itemView.findViewById(R.id.eventTime)
    private val eventName: TextView = itemView.findViewById(R.id.eventName)
    private val eventCastLive: LinearLayout = itemView.findViewById(R.id.eventCastLive)
    private val eventCastRerun: LinearLayout = itemView.findViewById(R.id.eventCastRerun)

    private val activeItemColor = itemView.resources.getColor(R.color.active_item_blue)
    private val pastItemColor = itemView.resources.getColor(R.color.appTertiaryTextColor)
    private val nextItemColor = itemView.resources.getColor(R.color.appPrimaryTextColor)

    fun bindView(event: Event) {
        var title = event.title

        // For sport events with a non-blank episode title, the episode title is shown instead of
        // the event title.
        if (null != event.episode && null != event.episode?.title && !event.episode?.title!!.isBlank() && null != event.categorization && null != event.categorization.kind && event.categorization.kind!!.contains(other = "sport", ignoreCase = true)) {
            title = event.episode?.title.toString()
        }

        // The suffix needs season and number both non-null and non-zero; season 1, episode 10
        // gives " (S01E10)".
        if (null != event.episode?.season && event.episode?.season != 0 && null != event.episode?.number && event.episode?.number != 0) {
            title += String.format(Locale.getDefault(), " (S%02dE%02d)", event.episode?.season, event.episode?.number)
        }

        eventTime.text = getEpochString(event.startEpoch)
        eventName.text = title

        // Both badges are hidden first so a recycled row drops the badges from its previous event.
        eventCastLive.visibility = View.GONE
        eventCastRerun.visibility = View.GONE
        if (event.live) {
            eventCastLive.visibility = View.VISIBLE
        }
        if (event.rerun) {
            // Rerun takes priority: it hides the live badge, so an event flagged both live and
            // rerun shows only the rerun badge and never both.
            eventCastLive.visibility = View.GONE
            eventCastRerun.visibility = View.VISIBLE
        }

        when {
            // The checks run in order, and the past check goes first. Every branch sets both text
            // colours, so a recycled row never keeps a colour from an earlier event.
            EventTimeUtils.isEventInPast(event) -> {
                setPastEventView()
            }
            EventTimeUtils.isEventInProgress(event) -> {
                setEventInProgressView()
            }
            else -> {
                setNextEventView()
            }
        }
    }

    private fun setPastEventView() {
        eventTime.setTextColor(pastItemColor)
        eventName.setTextColor(pastItemColor)
    }

    private fun setEventInProgressView() {
        eventTime.setTextColor(activeItemColor)
        eventName.setTextColor(activeItemColor)
    }

    private fun setNextEventView() {
        eventTime.setTextColor(nextItemColor)
        eventName.setTextColor(nextItemColor)
    }
}
