/*
 * Checks the programme details screen and the reminder flow. This covers the details view and its
 * share, related and IMDb actions, setting and clearing reminders through AlarmManager and
 * SharedPrefs, firing an alarm into a notification, and the Reminders list under More. The open
 * helper reaches a programme from the Now tab through a channel's schedule, a day tab and a row,
 * and tap skips ad rows through AdsAdapter. The event helper reads the Event back from the details
 * intent, so expectations are built from the same data. Alarms are inspected and fired through
 * ShadowAlarmManager, and times are formatted in US locale for comparison with screen text.
 */
package no.melnetec.meetv.ui;

import static no.melnetec.meetv.AppHarness.context;
import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.next;
import static no.melnetec.meetv.AppHarness.start;
import static no.melnetec.meetv.AppHarness.texts;
import static no.melnetec.meetv.AppHarness.waitFor;
import static no.melnetec.meetv.ui.StartTest.findByText;
import static no.melnetec.meetv.ui.StartTest.shown;
import static no.melnetec.meetv.ui.StartTest.startOnboarded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.melnetec.meetv.AppTest;
import no.melnetec.meetv.R;
import no.melnetec.meetv.ads.AdsAdapter;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.ui.fragments.FragmentNow;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTest {
  /**
   * One minute in milliseconds.
   */
  private static final long MIN = 60_000L;

  @Test
  public void detailsShowTheProgrammeAndOpenShareRelatedAndImdb() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(1).performClick();
    idle();
    RecyclerView popular = shown(main).requireView().findViewById(R.id.popularRecyclerView);
    waitFor(() -> popular.getAdapter().getItemCount() > 0);
    // Taps the first non-ad row from data index 0 whose text contains the title.
    tap(popular, 0, "Havnevakta");
    Activity details = next(main);
    Event e = event(details);
    String date = format("EEEE, d MMM yyyy", e.getStartEpoch());
    String time = format("HH:mm", e.getStartEpoch()) + " - " + format("HH:mm", e.getFinishEpoch());
    // A rerun starts the text with RERUN; otherwise a live event starts with LIVE. Any other event
    // starts with the title.
    List<String> shown = new ArrayList<>(e.getRerun() ? Arrays.asList("RERUN") : e.getLive() ? Arrays.asList("LIVE")
        : new ArrayList<>());
    // The episode count of 8 and the genre, description and cast strings are the expected values
    // for this programme.
    shown.addAll(Arrays.asList("Havnevakta", date, time, "Season " + e.getEpisode().getSeason(),
        "Episode " + e.getEpisode().getNumber() + "/8", "Serie • Krim • Thriller", "Krimserie fra en travel havneby.",
        "Cast", "Trond Sæther (Skuespiller), Hege Nilsen (Skuespiller).", "Remind me", "Share", "More airings", "IMDb"));
    assertEquals(shown, texts(details.findViewById(R.id.eventContentHolder)));
    assertEquals(e.getEpisode().getTitle(), text(details, R.id.eventEpisodeTitle));
    assertEquals(View.GONE, details.findViewById(R.id.eventImage).getVisibility()); // the stand-in has no images
    ImageView logo = details.findViewById(R.id.channelImage);
    // The logo is awaited only when the event has a channel image URL.
    waitFor(() -> e.getChannelImageUrl().isEmpty() || logo.getDrawable() != null);

    details.findViewById(R.id.shareButton).performClick();
    // The share button opens a chooser, and the actual send intent is its EXTRA_INTENT. Its text
    // joins the date and the time with a semicolon.
    Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(details.getString(R.string.share_text, "Havnevakta", e.getEventChannel().getName(),
        date + ";" + time, "https://www.facebook.com/MeeTV.no"), share.getStringExtra(Intent.EXTRA_TEXT));

    details.findViewById(R.id.relatedButton).performClick();
    Intent related = shadowOf(details).getNextStartedActivity();
    assertEquals(ActivitySearch.class.getName(), related.getComponent().getClassName());
    assertEquals("Havnevakta", related.getStringExtra("text"));

    // Without the IMDb app its web search opens; with it, the app's.
    details.findViewById(R.id.imdbButton).performClick();
    assertEquals("http://www.imdb.com/find?ref_=nv_sr_fn&q=Havnevakta&s=all",
        shadowOf(details).getNextStartedActivity().getDataString());
    // Registering a launcher activity under the IMDb package makes the app see that package as
    // installed, so the second click opens an imdb: URI instead of the web search.
    ComponentName imdb = new ComponentName("com.imdb.mobile", "com.imdb.mobile.Home");
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(details.getPackageManager()).addActivityIfNotPresent(imdb);
    shadowOf(details.getPackageManager()).addIntentFilterForActivity(imdb, launcher);
    details.findViewById(R.id.imdbButton).performClick();
    assertEquals("imdb:///find?q=Havnevakta", shadowOf(details).getNextStartedActivity().getDataString());
  }

  @Test
  public void reminderIsSetOnlyForALaterProgrammeAndCanRepeatOrGo() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    // Sets a lead time of 60 minutes. The later toast and alarm time are checked against it.
    SharedPrefs.getInstance().setReminderNotificationTime(60);
    FragmentNow now = (FragmentNow) shown(main);
    waitFor(() -> now.getMChannels() != null && !now.getMChannels().isEmpty());
    // [channel, programme] of one that has finished, one running and one starting within the hour
    int[][] picks = new int[3][];
    // One snapshot of the time is used for every pick, so no programme can change bucket during
    // the loop.
    long t = System.currentTimeMillis();
    for (int c = 0; c < now.getMChannels().size(); c++) {
      List<Event> events = now.getMChannels().get(c).getEventList();
      for (int i = 0; i < events.size(); i++) {
        long start = events.get(i).getStartEpoch();
        long end = events.get(i).getFinishEpoch();
        // Sorts each programme into a bucket: 0 has finished; 1 is running with more than a minute
        // left; 2 starts between 1 and 58 minutes from now, which is sooner than the 60-minute
        // lead; -1 is anything else. At t = 10:00, a 09:30–10:30 programme is 1 and one starting
        // at 10:20 is 2. The last match in each bucket wins.
        int k = end < t ? 0 : start < t && end > t + MIN ? 1 : start > t + MIN && start < t + 58 * MIN ? 2 : -1;
        if (k >= 0) {
          picks[k] = new int[] {c, i};
        }
      }
    }
    int[] alerts = {R.string.show_finished_alert, R.string.show_running_alert, R.string.show_about_to_start_alert};
    for (int k = 0; k < 3; k++) {
      if (picks[k] == null) {
        continue; // nothing has finished yet in the first half hour of the day
      }
      // Opens day 0 with an empty mark, so the first non-ad row at or after the programme index is
      // opened.
      Activity details = open(main, picks[k][0], 0, picks[k][1], "");
      details.findViewById(R.id.reminderCheckBox).performClick();
      idle();
      AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals(details.getString(alerts[k]), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
      // Confirming the alert leaves no reminder: the checkbox keeps its text, and there is neither
      // an alarm nor a stored reminder.
      alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      idle();
      assertEquals("Remind me", text(details, R.id.reminderCheckBox));
      assertEquals(0, alarms().getScheduledAlarms().size() + SharedPrefs.getInstance().getReminderList().size());
    }

    // Opens day 1 and picks the first row from data index 4 whose texts contain the mark.
    Activity details = open(main, 0, 1, 4, "(S");
    Event e = event(details);
    details.findViewById(R.id.reminderCheckBox).performClick();
    assertEquals("Reminder set: 1 hour before start", ShadowToast.getTextOfLatestToast());
    ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    // The alarm is RTC_WAKEUP, set at the programme's start minus the 60-minute lead.
    assertEquals(e.getStartEpoch() - 60 * MIN, alarm.getTriggerAtMs());
    assertEquals(e.getEventId(), SharedPrefs.getInstance().getReminderList().get(0).getEventId());
    assertEquals(View.VISIBLE, details.findViewById(R.id.repeatWeeklyCheckBox).getVisibility());
    // The weekly repeat is offered once a reminder is set, and it is stored on that reminder.
    details.findViewById(R.id.repeatWeeklyCheckBox).performClick();
    assertTrue(SharedPrefs.getInstance().getReminderList().get(0).getHasWeaklyReminder());

    // Unchecking removes the alarm and the stored reminder together.
    details.findViewById(R.id.reminderCheckBox).performClick();
    assertEquals(0, alarms().getScheduledAlarms().size() + SharedPrefs.getInstance().getReminderList().size());
  }

  @Test
  public void alarmPostsTheNotificationAndAWeeklyOneComesNextWeek() throws Exception {
    Activity details = open(startOnboarded(MeeTVLocale.NORWAY), 0, 1, 4, "(S");
    Event e = event(details);
    details.findViewById(R.id.reminderCheckBox).performClick();
    details.findViewById(R.id.repeatWeeklyCheckBox).performClick();
    // The expected trigger uses a 15-minute lead, the one in force when this test sets no lead.
    long trigger = e.getStartEpoch() - 15 * MIN;

    fire(trigger);
    // The notification is looked up by the event id. Its text is the channel name and the start
    // time.
    Notification n = shadowOf(context().getSystemService(NotificationManager.class)).getNotification(e.getEventId());
    assertEquals(e.getTitle(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals(e.getEventChannel().getName() + ", " + format("HH:mm", e.getStartEpoch()),
        n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // Starting the notification's saved content intent opens the details for the same programme.
    assertEquals(e.getTitle(), text(start(shadowOf(n.contentIntent).getSavedIntent()), R.id.eventTitle));

    // Fired in its first week, it comes again a week on; fired in a later week, at the next one.
    fire(weeks(trigger, 1));
    // fire asserts each alarm's time before sending it, so each call also checks where the
    // previous firing rescheduled it: at T, then at T plus a week, and again at T plus a week.
    List<Event> stored = SharedPrefs.getInstance().getReminderList();
    // startTime is private, so reflection sets it two weeks earlier on the stored copy, and the
    // list is saved back before the third firing. After that firing, the next alarm must be at the
    // original trigger.
    Field start = Event.class.getDeclaredField("startTime");
    start.setAccessible(true);
    start.setLong(stored.get(0), weeks(e.getStartEpoch(), -2));
    SharedPrefs.getInstance().storeReminderList(stored);
    fire(weeks(trigger, 1));
    assertEquals(trigger, alarms().peekNextScheduledAlarm().getTriggerAtMs());
  }

  @Test
  public void remindersTabGroupsByDayMovesAlarmsAndReloads() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    List<Event> set = new ArrayList<>();
    List<String> rows = new ArrayList<>();
    // Sets reminders on days 1 and 2 of the first channel, each from data index 4. Each reminder
    // adds three rows in order: a date header, a time and a title.
    for (int day = 1; day <= 2; day++) {
      Activity details = open(main, 0, day, 4, "");
      details.findViewById(R.id.reminderCheckBox).performClick();
      Event e = event(details);
      set.add(e);
      rows.addAll(Arrays.asList(format("EEEE, d MMMM yyyy.", e.getStartEpoch()), format("HH:mm", e.getStartEpoch()),
          e.getTitle()));
    }
    ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(4).performClick();
    layout(main);
    findByText(shown(main).requireView(), "Reminders").performClick();
    layout(main);
    RecyclerView list = shown(main).requireView().findViewById(R.id.notificationRecyclerView);
    assertEquals(rows, texts(list));

    ((Spinner) shown(main).requireView().findViewById(R.id.spinner)).setSelection(4);
    layout(main);
    assertEquals(60, SharedPrefs.getInstance().getReminderNotificationTime());
    for (int i = 0; i < 2; i++) {
      assertEquals(set.get(i).getStartEpoch() - 60 * MIN, alarms().getScheduledAlarms().get(i).getTriggerAtMs());
    }

    // Its reminder turned off in the details, the list drops it on return.
    findByText(list, set.get(0).getTitle()).performClick();
    // The details screen is started by hand from the captured intent, and its result is returned
    // to main. The list then holds only the second reminder's three rows.
    Intent request = shadowOf(main).getNextStartedActivity();
    Activity details = start(request);
    details.findViewById(R.id.reminderCheckBox).performClick();
    details.finish();
    shadowOf(main).receiveResult(request, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    layout(main);
    assertEquals(rows.subList(3, 6), texts(list));
  }

  private static Event event(Activity details) {
    // Reads the Event that the details screen was started with from its "event" extra.
    return (Event) ((ActivityEventDetails) details).getIntent().getSerializableExtra("event");
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String format(String pattern, long time) {
    // The US locale gives English day and month names, and the default time zone applies.
    return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
  }

  private static long weeks(long time, int weeks) {
    // Adds 7-day calendar steps instead of fixed milliseconds, so the wall-clock time stays the
    // same across a daylight-saving change.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    calendar.add(Calendar.DATE, 7 * weeks);
    return calendar.getTimeInMillis();
  }

  private static ShadowAlarmManager alarms() {
    return shadowOf(context().getSystemService(AlarmManager.class));
  }

  /** Fires the one reminder alarm, which must be set for the given time. */
  private static void fire(long trigger) throws Exception {
    // getNextScheduledAlarm also removes the alarm from the shadow, so each call consumes it. The
    // PendingIntent is then sent, and the looper is idled so its receiver runs.
    ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
    assertEquals(trigger, alarm.getTriggerAtMs());
    alarm.operation.send();
    idle();
  }

  /** Lays out a window or a list at a phone's size. */
  private static void layout(Activity activity) {
    // Idles before layout so bound data is in place, and again afterwards so work posted by the
    // layout runs.
    idle();
    layout(activity.getWindow().getDecorView());
    idle();
  }

  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /** Taps the first row from data index {@code first} on whose texts contain {@code mark}. */
  private static void tap(RecyclerView list, int first, String mark) {
    // Adapter positions count ad rows too. getRealItemPosition maps a row back to its data index,
    // so first refers to data, not to adapter positions.
    AdsAdapter<?> ads = (AdsAdapter<?>) list.getAdapter();
    for (int p = 0; p < ads.getItemCount(); p++) {
      if (!ads.isAd(p) && ads.getRealItemPosition(p) >= first) {
        // Scrolls to the row and lays out the list, because only bound rows have a view holder.
        list.scrollToPosition(p);
        idle();
        layout(list);
        View row = list.findViewHolderForAdapterPosition(p).itemView;
        // An empty mark matches every row, so the first non-ad row at or after first is tapped.
        if (String.join(" ", texts(row)).contains(mark)) {
          row.performClick();
          idle();
          return;
        }
      }
    }
    throw new AssertionError("no row with " + mark);
  }

  /** Now tab, a channel, a day of its schedule, a programme from index {@code first}: its details. */
  private static Activity open(ActivityMain main, int channel, int day, int first, String mark) throws Exception {
    FragmentNow now = (FragmentNow) shown(main);
    waitFor(() -> now.getMChannels() != null && !now.getMChannels().isEmpty());
    // The channel index serves as the data index, with an empty mark.
    tap(now.requireView().findViewById(R.id.nowRecyclerView), channel, "");
    Activity schedule = next(main);
    layout(schedule);
    ((TabLayout) schedule.findViewById(R.id.tabs)).getTabAt(day).select();
    layout(schedule);
    ViewPager pager = schedule.findViewById(R.id.viewPager);
    // Gets the pager's fragment for the selected day so its schedule list can be read.
    Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, day);
    RecyclerView list = page.requireView().findViewById(R.id.detailRecyclerView);
    waitFor(() -> list.getAdapter().getItemCount() > 0);
    tap(list, first, mark);
    return next(schedule);
  }
}
