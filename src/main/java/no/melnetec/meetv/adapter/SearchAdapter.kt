/*
 * Lists search result events in PopularViewHolder rows and highlights the one clicked event. The
 * selection is stored as an event id, not a position, so each bind compares the row's event with
 * clickedEventId.
 */
package no.melnetec.meetv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.api.model.Event

class SearchAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var eventList: List<Event>? = null
    private var mClickedEventId: Int = 0

    /**
     * With nothing clicked yet (id 0), the first event counts as clicked, which needs a non-empty
     * list.
     */
    var clickedEventId: Int
        get() = if (mClickedEventId == 0) this.eventList!![0].eventId else mClickedEventId
        set(eventId) {
            mClickedEventId = eventId
        }

    init {
        eventList = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popular_item, parent, false)
        return PopularViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val event = eventList!![position]
        val popularViewHolder = holder as PopularViewHolder
        popularViewHolder.bindView(event)
        if (clickedEventId == event.eventId) {
            popularViewHolder.setClicked()
        } else {
            popularViewHolder.setNotClicked()
        }
    }

    override fun getItemCount(): Int {
        return eventList?.size ?: 0
    }

    fun updateItems(eventsList: List<Event>?) {
        this.eventList = eventsList
        notifyDataSetChanged()
    }

    /**
     * Only the new row is redrawn; the previously highlighted row keeps its color until
     * removeEventClick is called with its position.
     */
    fun setEventClicked(position: Int, eventId: Int) {
        if (itemCount == 0) {
            return
        }
        mClickedEventId = eventId
        notifyItemChanged(position)
    }

    /**
     * Rebinding that position re-runs the id check in onBindViewHolder, which now picks
     * setNotClicked for it.
     */
    fun removeEventClick(lastClickPosition: Int) {
        notifyItemChanged(lastClickPosition)
    }
}
