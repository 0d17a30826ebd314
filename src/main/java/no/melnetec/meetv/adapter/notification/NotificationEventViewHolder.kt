package no.melnetec.meetv.adapter.notification

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.appsforenbedreverden.tvguide.R
import com.bumptech.glide.Glide
import no.melnetec.meetv.utils.SharedPrefs

class NotificationEventViewHolder(itemView: View) : NotificationViewHolder(itemView) {
    private val eventTitle: TextView = itemView.findViewById(R.id.eventTitle)
    private val channelImage: ImageView = itemView.findViewById(R.id.channelImage)
    private val eventTime: TextView = itemView.findViewById(no.melnetec.meetv.R.id.eventTime)
    private val notificationHolder: LinearLayout = itemView.findViewById(no.melnetec.meetv.R.id.notificationHolder)

    fun setEventTime(startEpoch: Long) {
        eventTime.text = getEpochString(startEpoch)
    }

    override fun setTitle(title: String) {
        eventTitle.text = title
    }

    /**
     * Night mode padding is never undone, so a recycled holder keeps it.
     */
    override fun setImageUrl(imageUrl: String?) {
        // Night mode shows the logo padded on its own background
        if (SharedPrefs.getInstance().appTheme == AppCompatDelegate.MODE_NIGHT_YES) {
            val padding = channelImage.context.resources.getDimension(no.melnetec.meetv.R.dimen.spacing_normal).toInt()
            channelImage.setPadding(padding, padding, padding, padding)
            channelImage.background = channelImage.context.resources.getDrawable(no.melnetec.meetv.R.drawable.channel_image_background)
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(itemView.context)
                    .load(imageUrl)
                    .into(channelImage)

        } else {
            // Cancels a pending load and clears the old image so an empty URL does not show the
            // logo from a recycled row.
            Glide.with(itemView.context).clear(channelImage)
            channelImage.setImageDrawable(null)
        }

    }

    fun setClicked() {
        notificationHolder.setBackgroundColor(itemView.resources.getColor(no.melnetec.meetv.R.color.button_pressed_color_effect))
    }

    fun setNotClicked() {
        // Reset to the theme's default selectable background
        val outValue = TypedValue()
        itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // Resets the row after setClicked, because holders are reused for other events.
        notificationHolder.setBackgroundResource(outValue.resourceId)
    }
}
