/*
 * onReceive matches the intent's id against the reminder list in SharedPrefs and handles only the
 * first match. It posts the notification for that event, then passes a weekly reminder back to
 * ReminderManager. showNotification registers the channel on Android O and later. It also builds a
 * tap intent to ActivityEventDetails and posts the notification under the event id.
 */
package no.melnetec.meetv.reminders;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import no.melnetec.meetv.R;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.ui.ActivityEventDetails;
import no.melnetec.meetv.utils.SharedPrefs;

/**
 * Receives the alarm that ReminderManager sets for a reminder and posts its notification. The
 * programme is looked up by EVENT_ID in the stored reminder list; an id no longer there posts
 * nothing.
 */
public class ReminderReceiver extends BroadcastReceiver {

  public static final String EVENT_ID = "EVENT_ID";
  private static final String CHANNEL_ID = "reminders";

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extra gives -1, which matches only an event whose id is -1.
    int eventId = intent.getIntExtra(EVENT_ID, -1);
    for (Event event : SharedPrefs.getInstance().getReminderList()) {
      if (event.getEventId() == eventId) {
        showNotification(context, event);
        // A weekly reminder is set again for the same time one week on.
        if (event.getHasWeaklyReminder()) {
          ReminderManager.getInstance().setReminderForEvent(event, true);
        }
        return;
      }
    }
  }

  private void showNotification(Context context, Event event) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Runs on every notification; creating a channel whose id already exists keeps the existing
      // channel instead of adding a second one.
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
          context.getString(R.string.title_notifications), NotificationManager.IMPORTANCE_HIGH));
    }

    // Tapping the notification opens the programme's details.
    Intent detailsIntent = new Intent(context, ActivityEventDetails.class);
    detailsIntent.putExtra("event", event);
    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // FLAG_IMMUTABLE exists only from Android M, so older versions get FLAG_UPDATE_CURRENT
      // alone.
      flags |= PendingIntent.FLAG_IMMUTABLE;
    }
    // The event id as request code keeps one PendingIntent per event, and FLAG_UPDATE_CURRENT puts
    // the latest event extras into it on a repeat.
    PendingIntent contentIntent =
        PendingIntent.getActivity(context, event.getEventId(), detailsIntent, flags);

    String startTime = new SimpleDateFormat("HH:mm", Locale.getDefault())
        .format(new Date(event.getStartEpoch()));
    String text = event.getEventChannel() != null
        ? event.getEventChannel().getName() + ", " + startTime : startTime;

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(event.getTitle())
        .setContentText(text)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentIntent(contentIntent)
        .setAutoCancel(true);
    // Posting under the event id replaces a notification for the same event that is still shown,
    // rather than adding a second.
    manager.notify(event.getEventId(), builder.build());
  }
}
