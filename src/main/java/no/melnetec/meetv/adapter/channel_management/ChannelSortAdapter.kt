/*
 * Keeps the chosen channels in display order for a drag-to-sort list and reports changes over
 * EventBus. The order is built from text IDs matched against the full channel list. updateList
 * rebuilds it, and add or remove change one entry. onItemMove reorders the list and posts
 * EventSortChannels; the remove button posts EventRemoveChannelID. getSortedChannelList returns
 * the live backing list.
 */
package no.melnetec.meetv.adapter.channel_management

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.adapter.helper.ItemTouchHelperAdapter
import no.melnetec.meetv.adapter.helper.OnStartDragListener
import no.melnetec.meetv.events.channel_management.EventRemoveChannelID
import no.melnetec.meetv.events.channel_management.EventSortChannels
import org.greenrobot.eventbus.EventBus

class ChannelSortAdapter(private val mDragStartListener: OnStartDragListener
                         , private val mChannels: List<Channel>, selectedIDs: List<String>?) : RecyclerView.Adapter<ChannelSortViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Row position equals index here; updateList replaces this list rather than clearing it.
     */
    private var sortedList: MutableList<Channel> = ArrayList()

    override fun getItemCount(): Int {
        return sortedList.size
    }

    init {
        // Follows selectedIDs order, not mChannels order. Unknown IDs are skipped, repeated IDs
        // add the channel again, and null leaves the list empty.
        selectedIDs?.forEach { id -> mChannels.forEach { channel -> if (id == channel.textId) sortedList.add(channel) } }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelSortViewHolder {
        return ChannelSortViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_channel_sort, parent, false))
    }


    override fun onBindViewHolder(holder: ChannelSortViewHolder, position: Int) {
        holder.setTitle(sortedList[position].name)
        holder.setImageUrl(sortedList[position].imageUrl)

        // Only ACTION_DOWN starts a drag, and returning false leaves the touch unconsumed.
        holder.handle.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder)
                view.performClick()
            }
            false
        }

        holder.remove.setOnClickListener { _ ->
            val channelTextId = sortedList[holder.adapterPosition].textId
            sortedList.removeAt(holder.adapterPosition)
            EventBus.getDefault().post(EventRemoveChannelID(channelTextId, EventRemoveChannelID.SORT))
            notifyItemRemoved(holder.adapterPosition)
            holder.remove.setOnClickListener(null)
        }

    }

    /**
     * Adjacent swaps shift every row in between by one. From 1 to 3 on [A,B,C,D], swap(1,2) gives
     * [A,C,B,D], then swap(2,3) gives [A,C,D,B].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(sortedList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(sortedList, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        // The event carries no order, so listeners must read it from getSortedChannelList.
        EventBus.getDefault().post(EventSortChannels())
        return true
    }

    override fun onHolderMove(fromHolder: RecyclerView.ViewHolder, toHolder: RecyclerView.ViewHolder) {

    }

    /**
     * A list returned earlier by getSortedChannelList no longer follows the adapter after this.
     */
    fun updateList(channelIDs: List<String>) {
        sortedList = ArrayList()
        channelIDs.forEach { id -> mChannels.forEach { channel -> if (id == channel.textId) sortedList.add(channel) } }
        notifyDataSetChanged()
    }

    /**
     * There is no check for a channel already present, and an unknown ID still triggers a refresh.
     */
    fun add(channelID: String) {
        for (channel: Channel in mChannels) {
            if (channel.textId == channelID) {
                sortedList.add(channel)
                break
            }
        }
        notifyDataSetChanged()
    }

    fun remove(channelID: String) {
        for (channel: Channel in sortedList) {
            if (channel.textId == channelID) {
                sortedList.remove(channel)
                // Stopping right after the removal keeps the loop from iterating over the changed
                // list.
                break
            }
        }
        notifyDataSetChanged()
    }

    fun getSortedChannelList(): List<Channel> {
        return sortedList
    }
}
