/*
 * Feeds the events of one genre into an ad-aware list and marks one event as the selected row. The
 * ad screen is chosen from the genre id. updateItems replaces the list, passes it to
 * prepareAdViews and redraws every row. Selection is held as an event id: setEventClicked stores
 * the new id and redraws its row, then removeEventClick redraws the previous row, which binds as
 * unclicked.
 */
package no.melnetec.meetv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.ads.AdManager
import no.melnetec.meetv.ads.AdsAdapter
import no.melnetec.meetv.api.model.Event

class GenreAdapter(context: Context, private val genreId: Int)
    : AdsAdapter<RecyclerView.ViewHolder>(context, AdManager.Screen.getByGenreId(genreId)) {

    /**
     * Zero means no event has been chosen, and the clickedEventId getter then reports the first
     * event's id.
     */
    private var mClickedEventId: Int = 0

    private var eventList: List<Event>? = ArrayList()

    override fun onCreateVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.genre_item, parent, false)
        return GenreEventViewHolder(view)
    }

    override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int) {
        val event = eventList!![position]
        (holder as GenreEventViewHolder).apply {
            bindView(event, genreId)
            // Matching by id rather than by position keeps the highlight on the same event after
            // the list is replaced.
            if (clickedEventId == event.eventId)
                setClicked()
            else
                setNotClicked()
        }
    }

    // Falls back to the first event when nothing has been clicked yet
    var clickedEventId: Int
        get() = if (mClickedEventId == 0) eventList!![0].eventId else this.mClickedEventId
        set(eventId) {
            this.mClickedEventId = eventId
        }

    override fun getCount(): Int {
        return eventList?.size ?: 0
    }

    override fun getItemVType(position: Int): Int = 0

    fun updateItems(eventsList: List<Event>?) {
        this.eventList = eventsList
        prepareAdViews(eventsList)
        notifyDataSetChanged()
    }

    fun setEventClicked(position: Int, eventId: Int) {
        // With no items the stored id stays unchanged and nothing is redrawn.
        if (getCount() == 0) return

        mClickedEventId = eventId
        notifyItemChanged(position)
    }

    /**
     * Only the old row is rebound and the stored id is not cleared, so call this after
     * setEventClicked has stored the new id, or the old row stays highlighted.
     */
    fun removeEventClick(lastClickPosition: Int) {
        notifyItemChanged(lastClickPosition)
    }
}
