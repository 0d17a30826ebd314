package no.melnetec.meetv.utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.melnetec.meetv.api.model.Event;

/**
 * Finds the time related data of the event item.
 */
public class EventTimeUtils {

	/**
	 * Find the event item that is currently in progress.
	 *
	 * @param currentlyPlaying The eventItemList to search through.
	 * @return The currently playing EventItem or null if there isn't any.
	 */
	public static Event findCurrentEvent(List<Event> currentlyPlaying) {

		// The list is searched for an event whose interval covers the current wall-clock time.
		long currentTime = System.currentTimeMillis();

		return findEventForTime(currentlyPlaying, currentTime);
	}

	/**
	 * Returns the first match in list order, so with overlapping events the earlier entry wins. A
	 * null list gives null.
	 */
	public static Event findEventForTime(List<Event> currentlyPlaying, long epochTime) {

		if (currentlyPlaying == null) return null;

		for (Event currentEventItem : currentlyPlaying) {
			if (isEventInProgress(currentEventItem, epochTime)) {
				return currentEventItem;
			}
		}

		return null;
	}


	/**
	 * Find out if the given EventItem is in progress.
	 *
	 * @param eventItem the EventItem to check if is in progress
	 * @return True if in progress.
	 */
	public static boolean isEventInProgress(Event eventItem) {
		long currentTime = System.currentTimeMillis();
		return isEventInProgress(eventItem, currentTime);
	}

	/**
	 * Both bounds are exclusive: an event starting or finishing at exactly the given millisecond
	 * is not in progress.
	 */
	public static boolean isEventInProgress(Event eventItem, long currentTimeInMillis) {
		return eventItem != null && eventItem.getFinishEpoch() > currentTimeInMillis
                && eventItem.getStartEpoch() < currentTimeInMillis;
    }

	public static boolean isEventInPast(Event event) {
		if (event == null) return false;
		
		return System.currentTimeMillis() > event.getFinishEpoch();
	}

	/**
	 * Find the next EventItem to play from the EventItemList.
	 *
	 *<p>
	 * Must find the first item in the list that starts after the given time. If
	 * the next item is in 2 days we still want to return that.
	 * </p>
	 * @param eventItemList The list to find next item in.
	 * @param currentTime The time to check against the items being played.
	 * @return The next item to be played.
	 */
	public static Event findNextEventItem(List<Event> eventItemList, long currentTime) {

		if (eventItemList == null) return null;

		for (Event eventItem : eventItemList) {
			// Takes the first element with a later start, which is the nearest one only if the
			// list is sorted by start time. A null element throws.
			if (eventItem.getStartEpoch() > currentTime) {
				return eventItem;
			}
		}

		return null;
	}

	/**
	 * Find out if the EventItem will be played within
	 * the configured reminder notification time.
	 *
	 * @param eventItem The EventItem to be nag about.
	 * @return True if the event starts within the reminder time from now.
	 */
	public static boolean isEventStartingSoon(Event eventItem) {
        // Negated so that adding it moves the start back. For example, a 15-minute setting with a
        // 20:00 start gives a window from 19:45 to 20:00, both ends exclusive.
        int messageCoolDown = SharedPrefs.getInstance().getReminderNotificationTime() * -1; // minutes

        Date dateNow = new Date(System.currentTimeMillis());
        Date dateStart = new Date(eventItem.getStartEpoch());

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.add(Calendar.MINUTE, (messageCoolDown));

        // Also covers an event already started or finished: it is never "starting soon".
        if (dateNow.after(dateStart)) {
            return false;
        } else if (dateNow.after(cal.getTime()) && dateNow.before(dateStart)) {
            return true;
        } else {
            return false;
        }
    }

	public static Calendar getEventStartDate(long epochTime) {
		Date date = new Date(epochTime);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
				cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	public static String getMonthString(int month) {
		String[] months = new DateFormatSymbols().getMonths();
		// Months are 0-based as in Calendar.MONTH; anything outside 0..11 gives an empty string.
		return (month >= 0 && month <= 11) ? months[month] : "";
	}

	/**
	 * Example: 18 February gives "18, February". The month name is always English, while the
	 * digits follow the default locale.
	 */
	public static String getHomeSimpleDate(Calendar cal) {
//          RowBlockForHome:  18, February
        return String.format(Locale.getDefault(), "%02d, %s",
                cal.get(Calendar.DAY_OF_MONTH),
                cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
        );
    }

    public static String getDayOfWeekString(int key) {
	    String dayOfTheWeek;
	    switch (key) {

            case Calendar.SUNDAY:
                dayOfTheWeek = "Sunday";
                break;
            case Calendar.MONDAY:
                dayOfTheWeek = "Monday";
                break;
            case Calendar.TUESDAY:
                dayOfTheWeek = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                dayOfTheWeek = "Wednesday";
                break;
            case Calendar.THURSDAY:
                dayOfTheWeek = "Thursday";
                break;
            case Calendar.FRIDAY:
                dayOfTheWeek = "Friday";
                break;
            case Calendar.SATURDAY:
                dayOfTheWeek = "Saturday";
                break;
            default:
                dayOfTheWeek = "";
        }
	    return dayOfTheWeek;
    }

    /**
     * Example: Thursday 19 January gives "Thursday, 19.01."; +1 turns the 0-based month into
     * calendar numbering.
     */
    public static String getHomeTitleString(Calendar cal) {
//          ActionBarTitle: 	Thursday, 19.01.

        return String.format(Locale.getDefault(),"%s, %02d.%02d.",
				cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH),
				cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.MONTH) +1
        );
    }
}
