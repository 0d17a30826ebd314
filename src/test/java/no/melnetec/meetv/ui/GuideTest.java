/*
 * Robolectric UI tests for the main screen's guide views: the Now list with its time bar, the day
 * tabs and day sheet, a channel's schedule, the Popular list and the genre screens. Each test
 * calls start(), which onboards for Norway, stores six channels, chooses a Now screen type and
 * waits until the Now list has rows. Rows exist only after the window is measured and laid out, so
 * the helpers lay out the decor view 1080 pixels wide and find rows by adapter position, with ad
 * rows at fixed positions. Clicked programmes are read back from the next started intent, and the
 * started field ties the time checks to the moment of launch.
 */
package no.melnetec.meetv.ui;

import static no.melnetec.meetv.AppHarness.context;
import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.launch;
import static no.melnetec.meetv.AppHarness.next;
import static no.melnetec.meetv.AppHarness.texts;
import static no.melnetec.meetv.AppHarness.waitFor;
import static no.melnetec.meetv.ui.StartTest.findByText;
import static no.melnetec.meetv.ui.StartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import no.melnetec.meetv.AppHarness;
import no.melnetec.meetv.AppTest;
import no.melnetec.meetv.MeeTVApp;
import no.melnetec.meetv.R;
import no.melnetec.meetv.adapter.Channel;
import no.melnetec.meetv.ads.AdHolderView;
import no.melnetec.meetv.ads.AdsAdapter;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.ui.fragments.FragmentNow;
import no.melnetec.meetv.ui.fragments.FragmentNowTabs;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.SharedPrefs;
import no.melnetec.meetv.widget.ResetableSeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The guide tabs of the main screen, on the API stand-in's data (stubs/apistub/guide.json). */
public class GuideTest extends AppTest {
  /**
   * Order matters: it is stored as the user's channel list and then asserted as the order of the
   * Now list's channels.
   */
  private static final List<String> MINE =
      Arrays.asList("sportnord", "fjord2", "fjord1", "nordlys", "filmplus", "kanalnord");
  /**
   * One day in milliseconds, used to shift "now" to the same moment tomorrow.
   */
  private static final long DAY = 86_400_000L;
  /**
   * Set by start() just before launch, so it is the earliest moment the first loaded rows can
   * describe; assertTomorrow shifts it by a day.
   */
  private long started;

  /** The main screen with its Now list in; the user's six channels take requests of five and one. */
  private ActivityMain start(int nowScreenType) throws Exception {
    onboarded(MeeTVLocale.NORWAY);
    SharedPrefs.getInstance().storeNewChannelListFromStringList(new ArrayList<>(MINE));
    // Must be set before launch because the main screen reads it while building its Now fragment:
    // type 1 shows a plain list, 3 day tabs, 2 a toolbar day sheet.
    MeeTVApp.Companion.setNowScreenType(nowScreenType);
    started = System.currentTimeMillis();
    ActivityMain main = StartTest.splashToMain(next(launch()));
    // Blocks until the Now adapter has items, then lays the window out so rows are attached and
    // can be found by position.
    loaded(main, main.findViewById(R.id.nowRecyclerView), 1920);
    return main;
  }

  @Test
  public void nowShowsMyChannelsAndTheTimeBarPicksAnotherHalfHour() throws Exception {
    ActivityMain main = start(1);
    RecyclerView list = main.findViewById(R.id.nowRecyclerView);
    // The fragment's channels keep the stored order, so the list equals MINE element for element.
    assertEquals(MINE, ((FragmentNow) shown(main)).getMChannels().stream()
        .map(Channel::getTextId).collect(Collectors.toList()));
    assertEquals(Arrays.asList(2), adPositions(list)); // FirstAdIndex 3, Frequency 8
    assertRowsAt(main, started, System.currentTimeMillis());

    ResetableSeekBar bar = main.findViewById(R.id.resetableSeekBar);
    // Progress counts half hours from midnight, so 20 is 10:00 and 21 is 10:30; when the bar
    // already sits on 20, dragging to 21 keeps the drag a real change.
    int half = bar.getProgress() == 20 ? 21 : 20; // 10:00 or 10:30, not now
    drag(main, bar.getSeekBar(), half);
    // Local midnight in epoch milliseconds is now minus the milliseconds since midnight; adding
    // half half-hours gives the picked time, e.g. half 21 adds 21 × 1,800,000 = 37,800,000 ms,
    // which is 10:30.
    long at = System.currentTimeMillis() - LocalTime.now().toNanoOfDay() / 1_000_000 + half * 1_800_000L;
    assertRowsAt(main, at, at + 60_000); // plus the seconds of now; a live and a rerun among them
    assertTrue(texts(decor(main)).contains("Showing programs from " + (half == 20 ? "10:00" : "10:30")));

    long back = System.currentTimeMillis();
    findByText(decor(main), "Back to now").performClick();
    // Lets delayed work from the click run and lays the screen out again before the bar and rows
    // are checked.
    settle(main);
    assertTrue(bar.isNow());
    assertFalse(texts(decor(main)).toString().contains("Showing programs"));
    assertRowsAt(main, back, System.currentTimeMillis());

    // The bar is moved away from now again so the refresh below must reset it.
    drag(main, bar.getSeekBar(), half);
    RecyclerView.Adapter<?> old = list.getAdapter();
    long refresh = System.currentTimeMillis();
    pullToRefresh(main);
    // The refresh installs a new adapter; 7 items are the six channels plus the one ad row.
    waitFor(() -> list.getAdapter() != old && list.getAdapter().getItemCount() == 7);
    settle(main);
    assertTrue(bar.isNow());
    assertRowsAt(main, refresh, System.currentTimeMillis());

    // With no active network the app sees itself as offline, so the next pull shows the connection
    // dialog instead of loading.
    shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    pullToRefresh(main);
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(texts(decor(ShadowDialog.getLatestDialog())).contains(
        "No internet connection. Check your connection and try again."));
  }

  @Test
  public void nowTabsAndNowDropdownSwitchTheDay() throws Exception {
    ActivityMain main = start(3);
    // Eight tabs, one per day from today, named by their upper-cased short weekday.
    assertEquals(days(), texts(main.tabLayout));
    tab(main.tabLayout, 1).performClick();
    assertTomorrow(main);

    MeeTVApp.Companion.setNowScreenType(2); // as the next start reads it; the bar reopens Now
    View bar = main.findViewById(R.id.navigationView);
    findByText(bar, "Popular").performClick();
    idle();
    findByText(bar, "Now").performClick();
    idle();
    loaded(main, main.findViewById(R.id.nowRecyclerView), 1920);
    // Screen type 2 has no day tabs; the day is chosen from the sheet the toolbar opens.
    assertEquals(View.GONE, main.tabLayout.getVisibility());
    main.findViewById(R.id.toolbar).performClick();
    idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    RecyclerView days = loaded(sheet, sheet.findViewById(R.id.tabRecyclerView), 1920);
    assertEquals(8, days.getAdapter().getItemCount());
    // The sheet's first row shows today's short weekday and then the word Today, so its first two
    // texts are those.
    assertEquals(Arrays.asList(days().get(0), "Today"), texts(days).subList(0, 2));
    // Row 1 is tomorrow; picking it closes the sheet and reloads the list for that day.
    row(days, 1).performClick();
    idle();
    assertFalse(sheet.isShowing());
    assertTomorrow(main);
  }

  @Test
  public void channelScheduleOpensFromTheRowBelowTheAd() throws Exception {
    ActivityMain main = start(1);
    // Index 2 is the third channel, fjord1, whose events decide which row of its schedule is on
    // now.
    List<Event> events = ((FragmentNow) shown(main)).getMChannels().get(2).getEventList();
    // Position 3, not 2, because the ad row sits at position 2 and pushes the third channel down
    // by one.
    row(main.findViewById(R.id.nowRecyclerView), 3).performClick();
    ActivityChannelDetails details = (ActivityChannelDetails) next(main);
    assertEquals("Fjord 1", details.getTitle().toString());
    ViewGroup tabs = details.findViewById(R.id.tabs);
    assertEquals(days(), texts(tabs));
    Fragment schedule = details.getSupportFragmentManager().getFragments().get(0);

    RecyclerView today = page(details, schedule, 0, R.id.detailRecyclerView, 600);
    int onNow = 0;
    while (events.get(onNow).getFinishEpoch() <= System.currentTimeMillis()) onNow++;
    LinearLayoutManager rows = (LinearLayoutManager) today.getLayoutManager();
    // The schedule scrolls the on-now event to the top unless the list ends first, in which case
    // the last row is fully in view instead.
    assertTrue(rows.findFirstVisibleItemPosition() == onNow
        || rows.findLastCompletelyVisibleItemPosition() == rows.getItemCount() - 1);
    // One row above the on-now event is brought in so the previous event's colour can be checked
    // too.
    today.scrollToPosition(Math.max(onNow - 1, 0));
    layout(details, 600);
    assertEquals(time(events.get(onNow)), texts(row(today, onNow)).get(0));
    // Time colours in order: a finished event, the one on now, an upcoming one.
    int[] colours = {R.color.appTertiaryTextColor, R.color.active_item_blue, R.color.appPrimaryTextColor};
    // d starts at -1 to check the finished event before, but at 0 when the on-now event is the
    // first so no negative index is used.
    for (int d = Math.max(-onNow, -1); d < 2; d++) {
      assertEquals(details.getColor(colours[d + 1]),
          ((TextView) row(today, onNow + d).findViewById(R.id.eventTime)).getCurrentTextColor());
    }
    assertTrue(row(today, onNow + 2) instanceof AdHolderView); // counted from the one on now

    tab(tabs, 1).performClick();
    RecyclerView tomorrow = page(details, schedule, 1, R.id.detailRecyclerView, 600);
    assertEquals(Arrays.asList(2, 13), adPositions(tomorrow)); // Frequency 10, MaximumAds 2
    // Position 14 lies below the screen, so it is scrolled into view and laid out before
    // findViewByPosition can return it.
    tomorrow.scrollToPosition(14);
    layout(details, 600);
    // With ads at 2 and 13, position 14 is an event row; clicking it starts the event details
    // screen.
    row(tomorrow, 14).performClick();
    Event event = opened(details);
    assertEquals(time(event), texts(row(tomorrow, 14)).get(0));
    assertTrue(texts(row(tomorrow, 14)).get(1).startsWith(event.getTitle()));
  }

  @Test
  public void popularListsTheCountrysTopTenAroundItsAd() throws Exception {
    ActivityMain main = start(1);
    findByText(main.findViewById(R.id.navigationView), "Popular").performClick();
    idle();
    RecyclerView list = loaded(main, main.findViewById(R.id.popularRecyclerView), 1920);
    assertEquals(Arrays.asList(2), adPositions(list)); // FirstAdIndex 3, MaximumAds 1
    List<String> opened = new ArrayList<>();
    for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
      // Every row is clicked, but the ad at position 2 starts nothing, so only the other clicks
      // are read back, in list order.
      row(list, pos).performClick();
      if (pos != 2) opened.add(opened(main).getTitle());
    }
    List<String> topTen = new ArrayList<>(); // the stand-in's answer for the country
    // The same request the app makes is sent to the local server, and its answer fixes the
    // expected titles and their order.
    URL url = new URL(AppHarness.startServer() + "events/top_list?countries=norway&limit=10");
    JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject()
        .getAsJsonArray("items").forEach(item -> topTen.add(item.getAsJsonObject().get("name").getAsString()));
    assertEquals(topTen, opened);
  }

  @Test
  public void genreScreensListTheirGenreOnMyChannelsOverEightDays() throws Exception {
    ActivityMain main = start(1);
    String[] screens = {"Series", "Sports", "Documentaries", "Movies"};
    int[] genres = {Event.SERIES, Event.SPORTS, Event.DOCUMENTARIES, Event.MOVIES};
    for (int g = 0; g < 4; g++) {
      View entries = main.findViewById(R.id.navigationView);
      // Series and Movies sit in the bottom bar; Sports and Documentaries are reached through the
      // More list, whose view replaces entries.
      if (g == 1 || g == 2) {
        findByText(entries, "More").performClick();
        idle();
        // The More list is laid out so its entries exist as views before one is searched for by
        // text.
        layout(main, 1920);
        entries = shown(main).getView();
      }
      // Taken before the screen opens, so any event the screen lists must finish after it.
      long opening = System.currentTimeMillis();
      findByText(entries, screens[g]).performClick();
      idle();
      assertEquals(screens[g], main.getTitle().toString());
      assertEquals(days(), texts(main.tabLayout));
      RecyclerView today = page(main, shown(main), 0, R.id.eventRecyclerView, 1920);
      // findViewByPosition returns null past the last laid-out row, which ends the loop at the
      // bottom of the screen.
      for (int pos = 0; row(today, pos) != null; pos++) {
        // Ad rows start no activity, so they are skipped rather than clicked.
        if (row(today, pos) instanceof AdHolderView) continue;
        row(today, pos).performClick();
        Event event = opened(main);
        assertEquals(genres[g], event.getGenreMajorId());
        assertTrue(MINE.contains(event.getEventChannel().getTextId()));
        assertTrue(event.getFinishEpoch() > opening); // finished ones are left out
      }
    }
    tab(main.tabLayout, 1).performClick();
    RecyclerView tomorrow = page(main, shown(main), 1, R.id.eventRecyclerView, 1920);
    assertEquals(Arrays.asList(2, 11), adPositions(tomorrow)); // built-in setup; of 40 movies: MaximumAds 2
    row(tomorrow, 0).performClick();
    // Epoch milliseconds of the coming local midnight; the first row of the tomorrow tab must
    // finish after it.
    long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
    assertTrue(opened(main).getFinishEpoch() > midnight);
  }

  /**
   * Each channel row shows the programme on at a moment from {@code from} to {@code to}, with its
   * live or rerun mark and the progress it has made by now, and the starts of the next two.
   */
  private static void assertRowsAt(ActivityMain main, long from, long to) {
    Fragment now = shown(main);
    // Type 3 shows FragmentNowTabs and the others FragmentNow, and the two expose their channels
    // differently.
    List<Channel> channels = now instanceof FragmentNow
        ? ((FragmentNow) now).getMChannels() : ((FragmentNowTabs) now).mChannels;
    for (int c = 0; c < channels.size(); c++) {
      // Channels after the first two are one row lower because the ad occupies position 2.
      View row = row(main.findViewById(R.id.nowRecyclerView), c < 2 ? c : c + 1);
      List<String> lines = texts(row);
      List<Event> events = channels.get(c).getEventList();
      int i = 0;
      // Skips events finished by from, then also skips ones finished by to that the row does not
      // show, so a programme that changed between from and to is matched either way; e.g.
      // 10:00–10:30 with from 10:29 and to 10:31 accepts the row showing 10:00 or 10:30.
      while (events.get(i).getFinishEpoch() <= from
          || !lines.get(0).startsWith(time(events.get(i))) && events.get(i).getFinishEpoch() <= to) i++;
      Event e = events.get(i);
      // For kinds containing Sport with an episode, the row shows the episode's title in place of
      // the event's.
      String title = e.getCategorization().getKind().contains("Sport") && e.getEpisode() != null
          ? e.getEpisode().getTitle() : e.getTitle();
      assertTrue(lines.get(0), lines.get(0).startsWith(time(e) + "  " + title));
      assertTrue(lines.get(1).startsWith(time(events.get(i + 1))));
      assertTrue(lines.get(2).startsWith(time(events.get(i + 2))));
      ImageView mark = row.findViewById(R.id.firstCast);
      // A rerun mark wins over a live mark; a hidden mark counts as 0, which is expected when the
      // event is neither.
      assertEquals(e.getRerun() ? R.drawable.ic_rerun_small : e.getLive() ? R.drawable.ic_live_small : 0,
          mark.isShown() ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0);
      // Elapsed share of the event in percent, e.g. 15 minutes into a 60-minute event gives 25; it
      // is clamped to 0–100 and checked within 1.
      long passed = (System.currentTimeMillis() - e.getStartEpoch()) * 100 / (e.getFinishEpoch()
          - e.getStartEpoch());
      ProgressBar progress = row.findViewById(R.id.eventsProgress);
      assertEquals(Math.max(0, Math.min(100, passed)), progress.getProgress(), 1);
    }
  }

  private void assertTomorrow(ActivityMain main) {
    settle(main);
    // Weekday name in English, then two-digit day and month, each followed by a dot, for the same
    // moment tomorrow.
    String title = String.format(Locale.ENGLISH, "%tA, %<td.%<tm.", System.currentTimeMillis() + DAY);
    assertEquals(title, main.getTitle().toString());
    assertTrue(texts(decor(main)).contains("Showing programs from " + title));
    // The rows must describe the same moment tomorrow as now, so both bounds are shifted by a day.
    assertRowsAt(main, started + DAY, System.currentTimeMillis() + DAY);
  }

  /** Takes the time bar's thumb to a half hour and lets go, as a finger would. */
  private static void drag(ActivityMain main, SeekBar bar, int half) {
    // The thumb's x is the left padding plus the track width times half/max; with a 1000-pixel
    // track, no padding and a max of 40, half 20 lands at 500.
    float x = bar.getPaddingLeft()
        + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * half / (float) bar.getMax();
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
    // A down and an up at the same x, 50 ms apart, make a tap that sets progress and ends the
    // touch as a release.
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
    settle(main);
    assertEquals(half, bar.getProgress());
  }

  /** What the layout calls once the user's pull has brought its spinner in. */
  private static void pullToRefresh(ActivityMain main) throws Exception {
    // The layout keeps its refresh listener in a private field, so it is read by reflection and
    // called directly, skipping the pull gesture.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    Object refresh = listener.get(main.findViewById(R.id.swipeRefreshLayout));
    ((SwipeRefreshLayout.OnRefreshListener) refresh).onRefresh();
  }

  /**
   * Returns the list of the day page with the given day_index under a pager fragment; with no such
   * page Optional.get throws and the test fails.
   */
  private static RecyclerView page(Activity activity, Fragment pager, int day, int id, int height)
      throws Exception {
    idle();
    // Pages are created by the pager only once it is laid out, so layout comes before the child
    // fragments are searched.
    layout(activity, height);
    Fragment page = pager.getChildFragmentManager().getFragments().stream()
        .filter(f -> f.getArguments().getInt("day_index") == day).findFirst().get();
    return loaded(activity, page.requireView().findViewById(id), height);
  }

  private static RecyclerView loaded(Object window, RecyclerView list, int height) throws Exception {
    // Waits until the list has an adapter with items; layout then attaches rows so row() can find
    // them.
    waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    layout(window, height);
    return list;
  }

  /** The first ad row is an ad view, empty as the ads stand-in leaves it. */
  private static List<Integer> adPositions(RecyclerView list) {
    // The cast fails if the list's adapter does not mix in ads.
    AdsAdapter<?> adapter = (AdsAdapter<?>) list.getAdapter();
    List<Integer> ads = new ArrayList<>();
    for (int pos = 0; pos < adapter.getItemCount(); pos++) {
      if (adapter.isAd(pos)) ads.add(pos);
    }
    // ads.get(0) throws on a list with no ads, so every caller expects at least one.
    assertTrue(row(list, ads.get(0)) instanceof AdHolderView && texts(row(list, ads.get(0))).isEmpty());
    return ads;
  }

  private static Event opened(Activity from) {
    // getNextStartedActivity removes the intent it returns, so each clicked row is paired with
    // exactly one call.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(ActivityEventDetails.class.getName(), intent.getComponent().getClassName());
    return (Event) intent.getSerializableExtra("event");
  }

  private static View row(RecyclerView list, int pos) {
    return list.getLayoutManager().findViewByPosition(pos);
  }

  private static View tab(ViewGroup tabs, int pos) {
    // A tab bar's first child holds the tab views, one per position.
    return ((ViewGroup) tabs.getChildAt(0)).getChildAt(pos);
  }

  private static String time(Event event) {
    // Start time in the device's default time zone, matching how rows print their times.
    return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(event.getStartEpoch());
  }

  private static List<String> days() {
    List<String> days = new ArrayList<>();
    for (int i = 0; i < 8; i++) {
      // Short English weekday, upper-cased, for today and the seven days after.
      days.add(String.format(Locale.ENGLISH, "%ta", System.currentTimeMillis() + i * DAY).toUpperCase());
    }
    return days;
  }

  private static View decor(Object window) {
    // Anything other than a Dialog is cast to Activity, so other window types fail here.
    return (window instanceof Dialog ? ((Dialog) window).getWindow() : ((Activity) window).getWindow())
        .getDecorView();
  }

  private static void settle(Activity activity) {
    // Running the main looper one second ahead lets delayed posts such as animations and debounces
    // finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    layout(activity, 1920);
  }

  private static void layout(Object window, int height) {
    // Exact 1080 by height specs give every child a fixed size, so RecyclerViews create the rows
    // that fit.
    decor(window).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    decor(window).layout(0, 0, 1080, height);
  }
}
