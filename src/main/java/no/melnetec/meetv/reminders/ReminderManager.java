package no.melnetec.meetv.reminders;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import no.melnetec.meetv.analytics.AnalyticsHelper;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.utils.EventTimeUtils;
import no.melnetec.meetv.utils.SharedPrefs;

/**
 * Process-wide holder that schedules reminder alarms and keeps the stored reminder list in
 * SharedPrefs in step with them.
 */
@SuppressLint("LogNotTimber")
public class ReminderManager {

  public final static int DEFAULT_TIME_BEFORE_NOTIFICATION = 15;
  private static ReminderManager INSTANCE = null;
  private final Context context;

  private ReminderManager(Context context) {
    this.context = context;
  }

  /**
   * Must run before any getInstance call; a second call replaces the instance and its context.
   */
  public static void initialize(Context context) {
    INSTANCE = new ReminderManager(context);
  }

  public static ReminderManager getInstance() {
    if (INSTANCE == null) {
      throw new RuntimeException("Must initialize in start activity or application");
    }
    return INSTANCE;
  }

  private AlarmManager getAlarmManager() {
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  //region AlarmManager

  // Set reminder for this event for desired time
  public void setReminderForEvent(Event event, boolean isWeakly) {
    Intent intent = new Intent(context, ReminderReceiver.class);
    intent.putExtra(ReminderReceiver.EVENT_ID, event.getEventId());
    // The alarm fires the configured number of minutes before start, or when isWeakly is true at
    // that time one or more whole weeks later, the first such time still ahead.
    createAlarm(intent, event, getTriggerAtTime(event.getStartEpoch(), isWeakly));
  }

  // Remove reminder for this event
  public void removeReminderForEvent(Event event) {
    Intent reminderIntent = new Intent(context, ReminderReceiver.class);
    removeAlarm(reminderIntent, event);
  }

  /**
   * The event id is the PendingIntent request code, so a second alarm for the same event matches
   * the same PendingIntent rather than adding another.
   */
  private void createAlarm(Intent reminderIntent, Event event, long triggerTimeInMillis) {
    PendingIntent sender;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // Android 12 and later require an explicit mutability flag
      sender = PendingIntent.getBroadcast(context, event.getEventId(), reminderIntent, PendingIntent.FLAG_IMMUTABLE);
    } else {
      sender = PendingIntent.getBroadcast(context, event.getEventId(), reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    // The event is put in the stored list before the alarm is set; the list ignores an event id
    // already present.
    addReminderToList(event);
    // RTC_WAKEUP uses wall-clock millis and wakes the device; set may be delivered later than the
    // exact time.
    getAlarmManager().set(AlarmManager.RTC_WAKEUP, triggerTimeInMillis, sender);
  }

  private long getTriggerAtTime(long startEpoch, boolean weaklyReminder) {
    Date eventStartEpoch = new Date(startEpoch);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(eventStartEpoch);
    // The stored minutes are subtracted; with 15 minutes, a 20:00 start gives a trigger at 19:45.
    calendar.add(Calendar.MINUTE, SharedPrefs.getInstance().getReminderNotificationTime() * -1);
    Log.d("TriggerTime", String.valueOf(calendar.getTime()));
    if (weaklyReminder) {
      // Whole weeks are added until the trigger is ahead, for example 19:45 to 19:45 next week,
      // so a reminder set again in a later week does not fire at once.
      do {
        calendar.add(Calendar.DAY_OF_WEEK, 7);
      } while (calendar.getTimeInMillis() <= System.currentTimeMillis());
    }
    return calendar.getTimeInMillis();
  }

  public void setEventRepeatWeekly(Event event) {
    List<Event> reminderList = SharedPrefs.getInstance().getReminderList();

    for (Event reminderEvent : reminderList) {
      // Events are matched by id only, so the copy passed in may be a different object from the
      // stored one.
      if (reminderEvent.getEventId() == event.getEventId()) {
        reminderEvent.setHasWeaklyReminder(event.getHasWeaklyReminder());
      }
    }
    // The list is written back even when no id matched.
    SharedPrefs.getInstance().storeReminderList(reminderList);
  }

  private void addReminderToList(Event event) {
    List<Event> reminderList = SharedPrefs.getInstance().getReminderList();
    // Check that the event has not already been added
    for (Event reminder : reminderList)
      if (reminder.getEventId() == event.getEventId()) return;
    event.setHasReminder(true);
    reminderList.add(event);
    SharedPrefs.getInstance().storeReminderList(reminderList);
    AnalyticsHelper.getInstance().pushAddNotificationEvent(String.valueOf(event.getEventId()));
  }

  /**
   * Cancels the event's alarm (matched by its PendingIntent: same intent and event id request
   * code as in createAlarm) and removes the stored list entry.
   */
  public void removeAlarm(Intent intent, Event event) {
    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    getAlarmManager().cancel(PendingIntent.getBroadcast(context, event.getEventId(), intent, flags));
    removeReminderFromList(event);
  }

  private void removeReminderFromList(Event event) {
    List<Event> reminderList = SharedPrefs.getInstance().getReminderList();
    for (Event reminder : reminderList) {
      if (reminder.getEventId() == event.getEventId()) {
        // Returning right after the remove avoids continuing the for-each over a list that has
        // just changed.
        reminderList.remove(reminder);
        reminder.setHasReminder(false);
        SharedPrefs.getInstance().storeReminderList(reminderList);
        AnalyticsHelper.getInstance().pushRemoveNotificationEvent(String.valueOf(event.getEventId()));
        return;
      }
    }
  }

  public void rescheduleAllReminders() {
    List<Event> reminderList = SharedPrefs.getInstance().getReminderList();
    for (Event event : reminderList) {
      // Events whose time has passed are scheduled for a later week, and the rest at their own
      // start.
      if (EventTimeUtils.isEventInPast(event)) {
        setReminderForEvent(event, true);
      } else {
        setReminderForEvent(event, false);
      }
    }
  }

  // Remove the old list of events with reminder set
  // so only the new list will contain reminders
  public static void resetOldReminderList() {
    SharedPrefs.getInstance().resetReminderList();
    SharedPrefs.getInstance().resetReminderTime();
  }

  private boolean doesPendingIntentExist(Intent intent, int requestCode) {
    return false;
  }

  //endregion
}
