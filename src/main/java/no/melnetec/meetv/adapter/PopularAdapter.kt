/*
 * Lists popular events in an ad-aware list for the POPULAR ad screen and marks one event as
 * selected by its id. updateItems replaces the list, hands it to prepareAdViews and redraws all
 * rows. setEventClicked stores a new id and redraws its row, and removeEventClick then redraws the
 * previous row so it binds as unclicked.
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

class PopularAdapter(context: Context) : AdsAdapter<RecyclerView.ViewHolder>(context, AdManager.Screen.POPULAR) {

    /**
     * Zero stands for no selection, so clickedEventId then reports the first event's id and that
     * row is highlighted.
     */
    private var mClickedEventId: Int = 0

    private var popularList: List<Event>? = ArrayList()

    override fun onCreateVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.popular_item, parent, false)
        return PopularViewHolder(view)
    }

    override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe call skips binding entirely when the list is null, leaving the holder as it
        // was.
        val event = popularList?.get(position)
        event?.let {
            (holder as PopularViewHolder).apply {
                bindView(it)
                if (clickedEventId == event.eventId)
                    setClicked()
                else
                    setNotClicked()
            }
        }
    }

    // Falls back to the first event when nothing has been clicked yet
    var clickedEventId: Int
        get() = if (mClickedEventId == 0) popularList!![0].eventId else this.mClickedEventId
        set(eventId) {
            this.mClickedEventId = eventId
        }

    override fun getCount(): Int {
        return popularList?.size ?: 0
    }

    override fun getItemVType(position: Int): Int = 0

    fun updateItems(popularList: List<Event>?) {
        this.popularList = popularList
        prepareAdViews(popularList)
        notifyDataSetChanged()
    }

    fun setEventClicked(position: Int, eventId: Int) {
        // With no items the stored id stays unchanged and nothing is redrawn.
        if (getCount() == 0) return

        mClickedEventId = eventId
        notifyItemChanged(position)
    }

    /**
     * This only rebinds the given row and does not clear the stored id, so it should follow
     * setEventClicked for the previous row to lose its highlight.
     */
    fun removeEventClick(lastClickPosition: Int) {
        notifyItemChanged(lastClickPosition)
    }
}
