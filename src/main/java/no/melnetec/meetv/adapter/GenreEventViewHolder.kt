/*
 * Fills one row of a genre list from an Event: title, time range, description, event image,
 * channel logo and a live or rerun badge. bindView sets each of these on every bind because
 * holders are reused. The exception is the night-mode padding and background on the logo, which
 * stay on the holder once set. setClicked and setNotClicked only swap the row background, and the
 * adapter calls one of them after bindView.
 */
package no.melnetec.meetv.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import java.util.Locale

import no.melnetec.meetv.R
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.SharedPrefs

class GenreEventViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    private val eventTime: TextView = itemView.findViewById(R.id.eventTime)
    private val eventName: TextView = itemView.findViewById(R.id.eventName)
    private val eventLive: TextView = itemView.findViewById(R.id.eventCastLive)
    private val eventRerun: TextView = itemView.findViewById(R.id.eventCastRerun)
    private val eventDescription: TextView = itemView.findViewById(R.id.eventDesc)
    private val eventImage: ImageView = itemView.findViewById(com.appsforenbedreverden.tvguide.R.id.eventImage)
    private val channelImage: ImageView = itemView.findViewById(com.appsforenbedreverden.tvguide.R.id.channelImage)
    private val layout: ConstraintLayout = itemView.findViewById(R.id.layout)

    fun bindView(event: Event, genreId: Int) {
        var title = event.title
        val episode = event.episode
        // Sport events show the episode title instead of the event title
        if (episode?.title?.isNotBlank() == true) event.categorization?.kind?.contains("sport", true)
            ?.let { if (it) title = event.episode?.title.toString() }
        // Season and number must both be non-null and non-zero. Season 2, episode 5 appends "
        // (S02E05)", while season 0 or a missing number adds nothing.
        if (episode?.season != null && episode.season != 0 && episode.number != null && episode.number != 0) {
            title += String.format(Locale.getDefault(), " (S%02dE%02d)", episode.season, episode.number)
        }
        eventTime.text = getEpochString(event.startEpoch) + " - " + getEpochString(event.finishEpoch)
        eventName.text = title
        eventDescription.text = event.description
        setImageView(event.imageURL, genreId)
        // In night mode the channel logo gets padding and a background; nothing here resets
        // them, so a recycled holder keeps them.
        if (SharedPrefs.getInstance().appTheme == AppCompatDelegate.MODE_NIGHT_YES) {
            val padding = channelImage.context.resources
                .getDimension(R.dimen.spacing_semi)
                .toInt()
            channelImage.setPadding(padding, padding, padding, padding)
            channelImage.background = channelImage.context.resources.getDrawable(R.drawable.channel_image_background)
        }
        // Clearing first cancels any load still pending from this holder's previous item, so an
        // older logo cannot land on the new row.
        Glide.with(itemView.context).clear(channelImage)
        Glide.with(itemView.context)
            .load(event.channelImageUrl)
            .into(channelImage)
        // Both badges are hidden first so a reused row shows neither by default. An event that is
        // both live and a rerun shows only the rerun badge.
        eventLive.visibility = View.GONE
        eventRerun.visibility = View.GONE
        if (event.live) {
            eventLive.visibility = View.VISIBLE
        }
        if (event.rerun) {
            eventLive.visibility = View.GONE
            eventRerun.visibility = View.VISIBLE
        }
    }

    private fun setImageView(image: String?, genreId: Int) {
        // Sports and documentaries are shown without an event image
        if (genreId == Event.SPORTS || genreId == Event.DOCUMENTARIES) {
            eventImage.visibility = View.GONE
        } else {
            eventImage.visibility = View.VISIBLE
            // Clearing drops the previous item's image before the new load starts. An empty URL
            // string loads the default genre drawable instead.
            Glide.with(itemView.context).clear(eventImage)
            if (image != "") {
                Glide.with(itemView.context)
                    .load(image)
                    .into(eventImage)
            } else {
                Glide.with(itemView.context)
                    .load(R.drawable.ic_default_genre)
                    .into(eventImage)
            }
        }
    }

    fun setClicked() {
        layout.setBackgroundColor(itemView.resources.getColor(R.color.button_pressed_color_effect))
    }

    fun setNotClicked() {
        // Resolving selectableItemBackground from the theme brings back the standard
        // touch-feedback background that setClicked replaced with a flat colour.
        val outValue = TypedValue()
        itemView.context
            .theme
            .resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue, true
            )
        layout.setBackgroundResource(outValue.resourceId)
    }
}
