package no.melnetec.meetv.adapter.channel_management

import android.view.View

import no.melnetec.meetv.databinding.ItemViewChannelSelectHeaderBinding

/**
 * A letter header row of the channel list; the layout is the title view itself.
 */
class ChannelSelectHeaderViewHolder(itemView: View) : ChannelItemViewHolder(itemView) {
    /**
     * bind throws at construction if the layout lacks channelTitle.
     */
    private val binding = ItemViewChannelSelectHeaderBinding.bind(itemView)

    override fun setTitle(title: String?) {
        // A null title leaves the row empty.
        binding.channelTitle.text = title
    }

    /**
     * Headers have no image.
     */
    override fun setImageUrl(imageUrl: String?) {
    }
}
