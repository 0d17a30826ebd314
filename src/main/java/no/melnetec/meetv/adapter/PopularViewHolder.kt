/*
 * Fills one event row with a channel logo, start time, title with an optional season and episode
 * tag, and a live or rerun marker. SearchAdapter calls bindView for each position and then
 * setClicked or setNotClicked. The highlight is therefore applied after the content, and each bind
 * sets it one way or the other.
 */
package no.melnetec.meetv.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

import com.appsforenbedreverden.tvguide.R
import com.bumptech.glide.Glide

import java.util.Locale

import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.SharedPrefs

class PopularViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    private val layout: ConstraintLayout = itemView.findViewById(R.id.layout)
    private val channelImage: ImageView = itemView.findViewById(R.id.channelImage)
    private val eventTime: TextView = itemView.findViewById(R.id.eventTime)
    private val eventTitle: TextView = itemView.findViewById(R.id.eventTitle)
    private val eventCastImage: ImageView = itemView.findViewById(R.id.eventCastImage)

    fun setClicked() {
        layout.setBackgroundColor(itemView.resources.getColor(R.color.button_pressed_color_effect))
    }

    fun setNotClicked() {
        val outValue = TypedValue()
        // Resolves the theme's selectable background attribute to a resource id, which restores
        // the normal touch feedback that setClicked replaced with a flat color.
        itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        layout.setBackgroundResource(outValue.resourceId)
    }

    fun bindView(event: Event) {
        // Cancels any image load still pending from the row this recycled holder showed before, so
        // an old logo cannot arrive late.
        Glide.with(itemView.context).clear(channelImage)

        val prefs = SharedPrefs.getInstance()
        if (prefs.appTheme == AppCompatDelegate.MODE_NIGHT_YES) {
            val padding = channelImage.context.resources.getDimension(R.dimen.spacing_normal).toInt()

            channelImage.setPadding(padding, padding, padding, padding)
            channelImage.background = channelImage.context.resources.getDrawable(R.drawable.channel_image_background)
        }

        // The logo is loaded from imageUrl only when the channel has a text id; otherwise the
        // previous image is removed.
        if (!TextUtils.isEmpty(event.eventChannel?.textId)) {
            Glide.with(itemView.context).load(event.eventChannel?.imageUrl).into(channelImage)
        } else {
            channelImage.setImageDrawable(null)
        }

        eventTime.text = getEpochString(event.startEpoch)

        //Set event titles
        var eventName = event.title
        //Use the episode name as title if it is a sport event
        if (event.episode?.title?.isNotBlank() == true
                && event.categorization?.kind?.contains("sport", ignoreCase = true) == true) {

            eventName = event.episode?.title.toString()
        }

        // Season 3, episode 7 gives the suffix " (S03E07)"; a zero or missing value in either
        // field leaves the title unchanged.
        if (event.episode?.season != null && event.episode?.season != 0 && event.episode?.number != null && event.episode?.number != 0) {
            eventName += String.format(Locale.getDefault(), " (S%02dE%02d)", event.episode?.season, event.episode?.number)
        }
        eventTitle.text = eventName

        // Hidden first because the holder is reused; when an event is both live and rerun, the
        // rerun icon wins because it is set last.
        eventCastImage.visibility = View.GONE

        if (event.live) {
            eventCastImage.visibility = View.VISIBLE
            eventCastImage.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_live_small))
        }

        if (event.rerun) {
            eventCastImage.visibility = View.VISIBLE
            eventCastImage.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_rerun_small))
        }
    }
}
