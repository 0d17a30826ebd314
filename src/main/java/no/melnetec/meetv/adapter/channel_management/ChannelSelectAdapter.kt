/*
 * Shows the channel list for selection, with letter header rows between groups, and filters it by
 * search text. mItems stays unchanged while mFilteredItems holds what is shown, and the filter
 * rebuilds headers for its matches through addHeaders. The selection is a list of channel text ids
 * shared with the caller and read at bind time to set each checkbox.
 */
package no.melnetec.meetv.adapter.channel_management

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.Channel

class ChannelSelectAdapter(private val mItems: List<ChannelManagementListItem>,
                           private var mSelected: MutableList<String>) : RecyclerView.Adapter<ChannelItemViewHolder>(), Filterable {
    private var mFilteredItems: List<ChannelManagementListItem> = mItems

    companion object {
        /**
         * Sorts the given list in place by title, ignoring case, then inserts a header before each
         * new first letter; it expects at least one channel. Titles 3sat, BBC, bbc two and CNN
         * give #, 3sat, B, BBC, bbc two, C, CNN. A '#' header appears only when the first title
         * starts with a non-letter, and later non-letter groups get no header.
         */
        @JvmStatic
        fun addHeaders(list: MutableList<Channel>): List<ChannelManagementListItem> {
            // Sort the channels by title
            list.sortWith(Comparator { a, b ->
                a.title.compareTo(b.title, ignoreCase = true)
            })

            val result = arrayListOf<ChannelManagementListItem>()

            if (!list[0].title[0].isLetter()) {
                result.add(ChannelHeaderItem('#'))
            } else {
                result.add(ChannelHeaderItem(list[0].title.uppercase(Locale.getDefault())[0]))
            }

            // Each step adds item i and compares its uppercased first character with the next
            // item's to decide whether a header goes between them.
            for (i in 0 until list.size - 1) {
                val previousLetter = list[i].title.uppercase(Locale.getDefault())[0]
                val letter = list[i + 1].title.uppercase(Locale.getDefault())[0]

                result.add(list[i])

                if (previousLetter != letter) {
                    if  (letter.isLetter()) {
                        result.add(ChannelHeaderItem(letter))
                    }
                }
            }

            result.add(list[list.size - 1]) // Last item will never be handled in loop above

            return result
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mFilteredItems[position].type
    }

    override fun getItemCount(): Int {
        return mFilteredItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelItemViewHolder {
        var holder: ChannelItemViewHolder
        // The view type comes from getItemViewType, so headers and channels get separate layouts
        // and holder classes.
        when (viewType) {
            ChannelManagementListItem.TYPE_CHANNEL_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_channel_select_header, parent, false)
                holder = ChannelSelectHeaderViewHolder(view)
            }
            ChannelManagementListItem.TYPE_CHANNEL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_channel_select, parent, false)
                holder = ChannelSelectViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return holder
    }

    override fun onBindViewHolder(holder: ChannelItemViewHolder, position: Int) {
        holder.setTitle(mFilteredItems[position].title)
        holder.setImageUrl(mFilteredItems[position].imageUrl)

        // Only channel rows carry a checkbox and an id; header rows get just the title and a null
        // image url.
        if (getItemViewType(position) == ChannelManagementListItem.TYPE_CHANNEL) {
            val viewHolder = holder as ChannelSelectViewHolder
            val channel = mFilteredItems[position] as Channel
            val textId = channel.textId
            val selected = mSelected.contains(textId)
            viewHolder.setSelected(selected)
            viewHolder.setChannelID(textId)
        }
    }

    /**
     * Changes the selection without notifying, so rows show the new state only when they are
     * rebound.
     */
    fun add(textID: String) {
        mSelected.add(textID)
    }

    /**
     * Replaces the shared list reference; later add and remove calls mutate this new list.
     */
    fun updateSelected(selected: MutableList<String>) {
        this.mSelected = selected
        notifyDataSetChanged()
    }

    fun remove(textID: String) {
        mSelected.remove(textID)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()

                // An empty query restores mItems with its original headers; otherwise header rows
                // are dropped and headers are rebuilt for the matching channels.
                val filteredItems = if (charString.isEmpty()) {
                    mItems
                } else {
                    val filteredList = ArrayList<Channel>()
                    for (channel in mItems) {
                        if (channel.type == ChannelManagementListItem.TYPE_CHANNEL_HEADER) {
                            continue
                        }
                        // A match is a case-insensitive substring test on the title, so "bb" keeps
                        // BBC.
                        if (channel.title.lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                            filteredList.add(channel as Channel)
                        }
                    }
                    addHeaders(filteredList)
                }

                val filterResults = FilterResults()
                filterResults.values = filteredItems
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Null results show an empty list rather than the previous one.
                mFilteredItems = if (filterResults.values == null) {
                    ArrayList()
                } else {
                    filterResults.values as List<ChannelManagementListItem>
                }
                notifyDataSetChanged()
            }
        }
    }
}
