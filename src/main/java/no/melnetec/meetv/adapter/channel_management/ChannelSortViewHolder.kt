/*
 * Binds one row of the channel sort list: the title, and the logo loaded through Glide. The remove
 * and handle views are exposed so the adapter can attach its listeners. Drag selection callbacks
 * change nothing in the row.
 */
package no.melnetec.meetv.adapter.channel_management

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.appsforenbedreverden.tvguide.R
import com.bumptech.glide.Glide
import no.melnetec.meetv.adapter.helper.ItemTouchHelperViewHolder
import no.melnetec.meetv.utils.SharedPrefs

class ChannelSortViewHolder(itemView: View) : ChannelItemViewHolder(itemView), ItemTouchHelperViewHolder {
    private val channelIcon: ImageView = itemView.findViewById(R.id.channelImage)
    private val channelTitle: TextView = itemView.findViewById(no.melnetec.meetv.R.id.channelTitle)
    /**
     * Public so the adapter can set click and touch listeners on each bind.
     */
    var remove: View = itemView.findViewById(no.melnetec.meetv.R.id.channelRemove)
    var handle: View = itemView.findViewById(no.melnetec.meetv.R.id.channelHandle)

    override fun setTitle(title: String?) {
        channelTitle.text = title
    }

    override fun setImageUrl(imageUrl: String?) {
        // Night mode shows the logo padded on its own background
        if (SharedPrefs.getInstance().appTheme == AppCompatDelegate.MODE_NIGHT_YES) {
            val padding = channelIcon.context.resources.getDimension(no.melnetec.meetv.R.dimen.spacing_semi).toInt()
            channelIcon.setPadding(padding, padding, padding, padding)
            channelIcon.background = channelIcon.context.resources.getDrawable(no.melnetec.meetv.R.drawable.channel_image_background)
        }
        // Clearing first cancels any load still pending for this recycled view, so an earlier logo
        // cannot land after the new one.
        Glide.with(itemView.context)
                .clear(channelIcon)
        Glide.with(itemView.context)
                .load(imageUrl)
                .into(channelIcon)
        Log.d("SortChannel", channelIcon.width.toString())
    }


    /**
     * Starting or ending a drag leaves this row's look unchanged.
     */
    override fun onItemSelected() {

    }

    override fun onItemClear() {

    }
}
