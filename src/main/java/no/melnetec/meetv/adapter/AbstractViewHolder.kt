package no.melnetec.meetv.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import no.melnetec.meetv.api.model.Event

/**
 * Base of the list view holders, with the time and progress texts they share.
 */
abstract class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The time of day of the given moment as HH:mm in the device's zone, e.g. "20:45".
     */
    fun getEpochString(epochMillis: Long): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochMillis))
    }

    /**
     * The percent of the event that has passed by now, e.g. 25 a quarter of the way in.
     */
    fun getEventProgress(event: Event): Float {
        // e.g. start 20:00, finish 21:00, now 20:15: 15 of 60 minutes gives 25.
        val passed = System.currentTimeMillis() - event.startEpoch
        // Not clamped: negative before the start, above 100 after the finish; a zero-length event
        // gives Infinity or NaN rather than throwing.
        return passed * 100f / (event.finishEpoch - event.startEpoch)
    }
}
