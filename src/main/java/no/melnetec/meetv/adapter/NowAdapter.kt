/*
 * Lists channels in an ad-aware list and binds each row against a reference time, with one channel
 * marked as selected by its text id. The reference time is startingTime shifted by whole days.
 * updateStartingTime and updateDayPosition each change one part and redraw every row, while
 * updateItems replaces the channels and passes them to prepareAdViews. Selection follows the same
 * order as in the other adapters: setEventClicked stores the new id and redraws its row, then
 * removeEventClick redraws the old row as unclicked.
 */
package no.melnetec.meetv.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.ads.AdManager
import no.melnetec.meetv.ads.AdsAdapter

class NowAdapter(context: Context)
    : AdsAdapter<ChannelViewHolder>(context, AdManager.Screen.NOW) {

    /**
     * Number of days ahead of startingTime. It is stored as a Long so the millisecond product in
     * onBindVH is computed in Long.
     */
    private var dayPosition: Long = 0
    private var channelList: List<Channel>? = ArrayList()
    /**
     * An empty id means no channel has been clicked, and clickedChannelId then falls back to the
     * first channel.
     */
    private var mClickedChannelId: String = ""
    private var startingTime: Long = System.currentTimeMillis()

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.channel_item, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int) {
        // Each row gets startingTime plus dayPosition days in milliseconds: a dayPosition of 2
        // adds 2 × 86,400,000 = 172,800,000 ms.
        val channel = channelList!![position]
        (holder as ChannelViewHolder).apply {
            // Shift the starting time by the selected number of days
            bindView(channel, startingTime + dayPosition * 1000 * 60 * 60 * 24)
            // TextUtils.equals accepts null on either side and treats two nulls as equal.
            if (TextUtils.equals(clickedChannelId, channel.textId))
                setClicked()
            else
                setNotClicked()
        }
    }

    // Falls back to the first channel when nothing has been clicked yet
    var clickedChannelId: String
        get() = if (TextUtils.isEmpty(mClickedChannelId)) channelList!![0].textId else this.mClickedChannelId
        set(channelId) {
            this.mClickedChannelId = channelId
        }

    override fun getCount(): Int {
        return channelList?.size ?: 0
    }

    override fun getItemVType(position: Int): Int = 0

    fun updateItems(channelList: List<Channel>?) {
        this.channelList = channelList
        prepareAdViews(channelList)
        notifyDataSetChanged()
    }

    fun updateStartingTime(time: Long) {
        this.startingTime = time
        notifyDataSetChanged()
    }

    fun updateDayPosition(dayPosition: Int) {
        this.dayPosition = dayPosition.toLong()
        notifyDataSetChanged()
    }

    fun setEventClicked(position: Int, channelId: String) {
        // With no channels the stored id stays unchanged and nothing is redrawn.
        if (getCount() == 0) return

        mClickedChannelId = channelId
        notifyItemChanged(position)
    }

    fun removeEventClick(lastClickPosition: Int) {
        notifyItemChanged(lastClickPosition)
    }
}
