/*
 * Date header row whose title is rebuilt from the stored Calendar on every read. It reports
 * TYPE_HEADER and has no image, so the adapter uses the header layout.
 */
package no.melnetec.meetv.adapter.notification

import java.util.Calendar
import java.util.Date
import java.util.Locale
import no.melnetec.meetv.utils.EventTimeUtils

class NotificationHeaderItem(private val time: Calendar) : NotificationListItem() {

    override val title: String
        get() = getEventTime(time)

    private fun getEventTime(calendar: Calendar): String {
        // The result reads "<weekday>, <day of month> <month> <year>." The month is passed as
        // Calendar's zero-based value.
        return EventTimeUtils.getDayOfWeekString(calendar.get(Calendar.DAY_OF_WEEK)) + ", " + calendar.get(Calendar.DAY_OF_MONTH) +
                " " + EventTimeUtils.getMonthString(calendar.get(Calendar.MONTH)) + " " + calendar.get(Calendar.YEAR) + "."
    }

    private fun getEventTime(startEpoch: Long, finishEpoch: Long): String {
        // Epochs are in seconds, hence the multiplication by 1000. In an English locale this gives
        // something like "MON, 09:05 - 10:30", with hours and minutes zero-padded.
        val tempEventStart = Date(startEpoch * 1000)
        val tempEventFinish = Date(finishEpoch * 1000)
        val tempStart = Calendar.getInstance()
        val tempFinish = Calendar.getInstance()
        tempStart.time = tempEventStart
        tempFinish.time = tempEventFinish
        val startTime = String.format(Locale.getDefault(), "%02d:%02d", tempStart.get(Calendar.HOUR_OF_DAY), tempStart.get(Calendar.MINUTE))
        val finishTime = String.format(Locale.getDefault(), "%02d:%02d"
                , tempFinish.get(Calendar.HOUR_OF_DAY), tempFinish.get(Calendar.MINUTE))
        var day = tempStart.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
        day = day.toUpperCase()
        return day + ", " + startTime + " - " + finishTime
    }

    override val type: Int
        get() = TYPE_HEADER

    override val imageUrl: String?
        get() = null
}
