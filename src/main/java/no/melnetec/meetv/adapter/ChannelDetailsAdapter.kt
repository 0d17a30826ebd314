package no.melnetec.meetv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.ads.AdManager
import no.melnetec.meetv.ads.AdsAdapter
import no.melnetec.meetv.api.model.Event

/**
 * One day of a channel's programmes, with the ads counted from the programme on now, where the
 * list is scrolled to.
 */
class ChannelDetailsAdapter(context: Context)
    : AdsAdapter<EventViewHolder>(context, AdManager.Screen.CHANNEL_DETAILS) {

    /**
     * The base ad position, kept so each update offsets from it and not from the value the last
     * update shifted.
     */
    private val firstAdPosition = startADPosition

    /**
     * Starts empty, so getCount is 0 before the first update.
     */
    private var eventList: List<Event>? = ArrayList()

    override fun onCreateVH(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.channel_details_item, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EventViewHolder).bindView(eventList!![position])
    }

    override fun getCount(): Int {
        return eventList?.size ?: 0
    }

    override fun getItemVType(position: Int): Int = 0

    /**
     * @param startingPosition index of the programme on now, or -1 when the day has none
     */
    fun updateItems(eventList: List<Event>?, startingPosition: Int) {
        this.eventList = eventList
        // No ad comes before the programme on now, so the list scrolled to its index shows it.
        startADPosition = firstAdPosition + Math.max(startingPosition, 0)
        // Runs before notifyDataSetChanged, so the rows rebound after it see the new list and ad
        // start.
        prepareAdViews(eventList)
        notifyDataSetChanged()
    }
}
