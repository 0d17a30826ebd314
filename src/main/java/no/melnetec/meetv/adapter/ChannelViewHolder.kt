/*
 * Binds one channel row in a channel list: it loads the channel logo with Glide, then fills three
 * event slots from the channel's event list. The first slot is the event
 * EventTimeUtils.findEventForTime returns for the given time, with a progress bar. The second is
 * the event findNextEventItem returns, and the third is the list entry directly after that second
 * event. Each slot shows the start time, a title with an optional season/episode suffix, and a
 * live or rerun icon. setClicked and setNotClicked switch the row background between a fixed
 * pressed colour and the theme's selectable background.
 */
package no.melnetec.meetv.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import no.melnetec.meetv.R
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.EventTimeUtils
import no.melnetec.meetv.utils.SharedPrefs
import java.util.Locale

class ChannelViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    /**
     * This id is resolved from com.appsforenbedreverden.tvguide.R, while every other view here
     * uses the app's own R class.
     */
    private val channelImage: ImageView = itemView.findViewById(com.appsforenbedreverden.tvguide.R.id.channelImage)
    private val firstEventTitle: TextView = itemView.findViewById(R.id.firstEventTitle)
    private val firstCast: ImageView = itemView.findViewById(R.id.firstCast)
    private val eventsProgress: ProgressBar = itemView.findViewById(R.id.eventsProgress)

    private val secondEventTitle: TextView = itemView.findViewById(R.id.secondEventTitle)
    private val secondCast: ImageView = itemView.findViewById(R.id.secondCast)

    private val thirdEventTitle: TextView = itemView.findViewById(R.id.thirdEventTitle)
    private val thirdCast: ImageView = itemView.findViewById(R.id.thirdCast)

    private val layout: ConstraintLayout = itemView.findViewById(R.id.layout)

    fun bindView(channel: Channel, time: Long) {
        val list = channel.eventList
        val firstEvent = EventTimeUtils.findEventForTime(list, time)

        // Only night mode adds padding and a background. Nothing clears them again, so a
        // recycled holder keeps whatever an earlier bind set.
        if (SharedPrefs.getInstance().appTheme == AppCompatDelegate.MODE_NIGHT_YES){
            val padding = channelImage.context.resources.getDimension(R.dimen.spacing_normal).toInt()
            channelImage.setPadding(padding, padding, padding, padding)
            channelImage.background = channelImage.context.resources.getDrawable(R.drawable.channel_image_background)
        }

        // Clearing first cancels any load still pending for this recycled view, so a logo
        // requested by an earlier bind cannot land in this row after the new one.
        Glide.with(itemView.context).clear(channelImage)
        Glide.with(channelImage.context)
            .load(channel.imageUrl)
            .into(channelImage)

        // With no current event, the progress is also reset to 0, so a recycled row never keeps
        // the bar of its previous channel.
        if (firstEvent == null) {
            firstEventTitle.setText(R.string.no_broadcast)
            firstCast.visibility = View.GONE
            eventsProgress.progress = 0
        } else {
            var title = firstEvent.title

            // For sport events that carry a non-blank episode title, the episode title replaces
            // the event title.
            if (null != firstEvent.episode && null != firstEvent.episode?.title && !firstEvent.episode?.title!!.isBlank() && null != firstEvent.categorization && null != firstEvent.categorization.kind && firstEvent.categorization.kind!!.contains(other = "sport", ignoreCase = true)) {
                title = firstEvent.episode?.title.toString()
            }

            // The suffix is added only when season and number are both present and non-zero;
            // season 3, episode 7 gives " (S03E07)", while a number of 12 stays "12".
            if (null != firstEvent.episode?.season && firstEvent.episode?.season != 0 && null != firstEvent.episode?.number && firstEvent.episode?.number != 0) {
                title += String.format(Locale.getDefault(), " (S%02dE%02d)", firstEvent.episode?.season, firstEvent.episode?.number)
            }
            eventsProgress.progress = getEventProgress(firstEvent).toInt()
            // The first slot separates time and title with two spaces, and the other slots use
            // four.
            firstEventTitle.text = getEpochString(firstEvent.startEpoch) + "  " + title

            // The icon is hidden before the checks so a recycled row loses its old icon. If an
            // event is both live and rerun, the rerun check runs last, so the rerun icon is shown.
            firstCast.visibility = View.GONE
            if (firstEvent.live) {
                firstCast.visibility = View.VISIBLE
                firstCast.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_live_small))
            }
            if (firstEvent.rerun) {
                firstCast.visibility = View.VISIBLE
                firstCast.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_rerun_small))
            }
        }

        val secondEvent = EventTimeUtils.findNextEventItem(list, time)

        // The third slot is found by its position after the second event, so without a second
        // event both slots fall back to the no-broadcast text.
        if (secondEvent == null) {
            secondEventTitle.setText(R.string.no_broadcast)
            thirdEventTitle.setText(R.string.no_broadcast)
            secondCast.visibility = View.GONE
            thirdCast.visibility = View.GONE
        } else {
            var title = secondEvent.title

            if (null != secondEvent.episode && null != secondEvent.episode?.title && !secondEvent.episode?.title!!.isBlank() && null != secondEvent.categorization && null != secondEvent.categorization.kind && secondEvent.categorization.kind!!.contains(other = "sport", ignoreCase = true)) {
                title = secondEvent.episode?.title.toString()
            }

            if (null != secondEvent.episode?.season && secondEvent.episode?.season != 0 && null != secondEvent.episode?.number && secondEvent.episode?.number != 0) {
                title += String.format(Locale.getDefault(), " (S%02dE%02d)", secondEvent.episode?.season, secondEvent.episode?.number)
            }

            secondEventTitle.text = getEpochString(secondEvent.startEpoch) + "    " + title

            secondCast.visibility = View.GONE
            if (secondEvent.live) {
                secondCast.visibility = View.VISIBLE
                secondCast.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_live_small))
            }
            if (secondEvent.rerun) {
                secondCast.visibility = View.VISIBLE
                secondCast.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_rerun_small))
            }

            // The list is non-null here because a next event was found in it; indexOf finds the
            // first element equal to that event.
            val secondEventIndex = list!!.indexOf(secondEvent)
            // A third event exists only if size is at least index + 2: with size 5 and index 3,
            // list[4] is shown; with index 4, the slot shows no broadcast.
            if (list.size < secondEventIndex + 2) {
                thirdEventTitle.setText(R.string.no_broadcast)
                thirdCast.visibility = View.GONE
            } else {
                // Unlike the first two slots, the sport episode-title swap is not applied here;
                // only the season/episode suffix is added.
                var thirdTitle = list[secondEventIndex + 1].title

                if (null != list[secondEventIndex + 1].episode?.season && list[secondEventIndex + 1].episode?.season != 0 && null != list[secondEventIndex + 1].episode?.number && list[secondEventIndex + 1].episode?.number != 0) {
                    thirdTitle += String.format(Locale.getDefault(), " (S%02dE%02d)", list[secondEventIndex + 1].episode?.season, list[secondEventIndex + 1].episode?.number)
                }

                thirdEventTitle.text = getEpochString(list[secondEventIndex + 1].startEpoch) + "    " + thirdTitle

                thirdCast.visibility = View.GONE
                if (list[secondEventIndex + 1].live) {
                    thirdCast.visibility = View.VISIBLE
                    thirdCast.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_live_small))
                }
                if (list[secondEventIndex + 1].rerun) {
                    thirdCast.visibility = View.VISIBLE
                    thirdCast.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_rerun_small))
                }

            }
        }

    }

    fun setClicked(){
        // The pressed colour stays in place until setNotClicked is called on this holder.
        layout.setBackgroundColor(itemView.resources.getColor(R.color.button_pressed_color_effect))
    }

    fun setNotClicked(){
        val typedValue = TypedValue()
        // The selectableItemBackground theme attribute is resolved with resolveRefs true, so
        // typedValue.resourceId points at the drawable that restores the normal press feedback.
        itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        layout.setBackgroundResource(typedValue.resourceId)
    }
}
