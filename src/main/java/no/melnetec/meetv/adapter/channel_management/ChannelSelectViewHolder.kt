/*
 * Row for one selectable channel that shows title, logo and a checkbox, and turns taps into
 * selection events posted on the default EventBus. The adapter sets title, image, checked state
 * and channel id on each bind. The click listener is set once in init and reads channelID when
 * tapped, so it always uses the id of the latest bound channel.
 */
package no.melnetec.meetv.adapter.channel_management

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate

import com.appsforenbedreverden.tvguide.R
import com.bumptech.glide.Glide

import no.melnetec.meetv.events.channel_management.EventAddChannelID
import no.melnetec.meetv.events.channel_management.EventRemoveChannelID
import no.melnetec.meetv.utils.SharedPrefs

import org.greenrobot.eventbus.EventBus

class ChannelSelectViewHolder(itemView: View) : ChannelItemViewHolder(itemView) {
    private val channelTitle: TextView = itemView.findViewById(R.id.channelTitle)
    private val channelIcon: ImageView = itemView.findViewById(R.id.channelImage)
    private val checkBox: CheckBox = itemView.findViewById(R.id.channelCheckbox)
    private var channelID: String? = null

    init {
        itemView.setOnClickListener {
            // The checkbox is toggled first, and its new state decides whether an add or a remove
            // event is posted; the holder itself does not change the adapter's selection list.
            checkBox.isChecked = !checkBox.isChecked

            if (checkBox.isChecked) {
                EventBus.getDefault().post(EventAddChannelID(channelID))
            } else {
                EventBus.getDefault().post(EventRemoveChannelID(channelID, EventRemoveChannelID.SELECT))
            }
        }
    }

    fun setChannelID(channelID: String?) {
        this.channelID = channelID
    }

    fun setSelected(selected: Boolean) {
        checkBox.isChecked = selected
    }

    override fun setTitle(title: String?) {
        channelTitle.text = title
    }

    override fun setImageUrl(imageUrl: String?) {
        val prefs = SharedPrefs.getInstance()
        if (prefs.appTheme == AppCompatDelegate.MODE_NIGHT_YES) {
            val padding = channelIcon.context.resources.getDimension(R.dimen.spacing_semi).toInt()

            channelIcon.setPadding(padding, padding, padding, padding)
            channelIcon.background = channelIcon.context.resources.getDrawable(R.drawable.channel_image_background)
        }

        // Clears any pending load from the previous channel before starting the new one.
        Glide.with(itemView.context).clear(channelIcon)
        Glide.with(itemView.context).load(imageUrl).into(channelIcon)
    }
}
