/*
 * Shows reminder events grouped under date headers, as produced by addHeaders. Event rows show the
 * start time and channel logo, and highlight the row whose event ID equals clickedEventId. A tap
 * is sent to analytics and posted as EventClick. setEventClicked stores the highlighted ID and
 * redraws that row, while removeEventClick only redraws a row so it rebinds against the current
 * ID.
 */
package no.melnetec.meetv.adapter.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.events.notification.EventClick
import no.melnetec.meetv.utils.EventTimeUtils
import org.greenrobot.eventbus.EventBus

class NotificationAdapter(private val mItems: List<NotificationListItem>?) : RecyclerView.Adapter<NotificationViewHolder>() {
    /**
     * Zero means no click has been recorded.
     */
    private var mClickedEventId: Int = 0

    var clickedEventId: Int
        set(eventId) {
            mClickedEventId = eventId
        }
        get() {
            // With no click recorded, this falls back to index 1, which in addHeaders output is
            // the first event after the leading header. The list then needs at least two items,
            // and an Event at index 1.
            return if (mClickedEventId == 0) (mItems!![1] as Event).eventId else mClickedEventId
        }

    override fun getItemViewType(position: Int): Int {
        return mItems!![position].type
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // The item's own type picks the layout, and any value other than the two constants throws.
        return when (viewType) {
            NotificationListItem.TYPE_EVENT -> NotificationEventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_notification_event, parent, false))
            NotificationListItem.TYPE_HEADER -> NotificationHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_notification_header, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.setTitle(mItems!![position].title)
        holder.setImageUrl(mItems[position].imageUrl)
        if (getItemViewType(position) == NotificationListItem.TYPE_EVENT) {
            val notificationItem = mItems[position] as Event
            val eventHolder = holder as NotificationEventViewHolder
            eventHolder.setEventTime(notificationItem.startEpoch)
            // Replaces the image set two lines above with the channel logo.
            eventHolder.setImageUrl(notificationItem.channelImageUrl)
            // The position captured here is the one at bind time.
            holder.itemView.setOnClickListener { onEventClick(notificationItem, position) }
            if (clickedEventId == notificationItem.eventId) {
                eventHolder.setClicked()
            } else {
                eventHolder.setNotClicked()
            }
        }
    }

    private fun onEventClick(event: Event, position: Int) {
        AnalyticsHelper.getInstance()?.trackEventOpenFromReminders(event.title, "" + position)
        EventBus.getDefault().post(EventClick(event, position))

    }

    fun setEventClicked(position: Int, eventId: Int) {
        // An empty adapter keeps the old ID and redraws nothing.
        if (itemCount == 0) {
            return
        }
        mClickedEventId = eventId
        // Only this row is redrawn, so the row highlighted before keeps its look until
        // removeEventClick redraws it.
        notifyItemChanged(position)
    }

    fun removeEventClick(lastClickPosition: Int) {
        notifyItemChanged(lastClickPosition)
    }

    companion object {
        @JvmStatic
        fun addHeaders(reminderList: List<Event>): List<NotificationListItem> {
            val itemList = ArrayList<NotificationListItem>()
            if (reminderList.isEmpty()) {
                return itemList
            }
            var i = 0
            val firstHeaderCal = EventTimeUtils.getEventStartDate(reminderList[i].startEpoch)
            itemList.add(NotificationHeaderItem(firstHeaderCal))
            while (i < reminderList.size - 1) {
                val eventCurrent = EventTimeUtils.getEventStartDate(reminderList[i].startEpoch)
                val eventNext = EventTimeUtils.getEventStartDate(reminderList[i + 1].startEpoch)
                itemList.add(reminderList[i])
                // Only adjacent events are compared, so the input must be ordered by start for
                // each day to get one header. A null next date adds no header.
                if (!EventTimeUtils.isSameDay(eventCurrent, eventNext) && eventNext != null) {
                    itemList.add(NotificationHeaderItem(eventNext))
                }
                i++
            }
            itemList.add(reminderList[i])
            return itemList
        }
    }


}
