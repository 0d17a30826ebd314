/*
 * Runs the main screens in a landscape tablet configuration and checks that each list drives a
 * details pane beside it. On Now, a channel row opens its schedule. On Popular, a genre tab and
 * Notifications, a programme row opens its details. Search fills its own frame, and channel
 * management shows its select and sort panes side by side. layOut measures and lays out the whole
 * window at the display's size, so that lists bind rows before rows() reads them. pane looks a
 * fragment up by its container id. paneFollowsList waits until the pane matches the first row,
 * then taps a different row and checks that the pane follows.
 */
package no.melnetec.meetv.ui;

import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.next;
import static no.melnetec.meetv.AppHarness.texts;
import static no.melnetec.meetv.AppHarness.waitFor;
import static no.melnetec.meetv.ui.StartTest.shown;
import static no.melnetec.meetv.ui.StartTest.startOnboarded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.melnetec.meetv.AppTest;
import no.melnetec.meetv.R;
import no.melnetec.meetv.adapter.Channel;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.reminders.ReminderManager;
import no.melnetec.meetv.ui.fragments.FragmentChannelDetails;
import no.melnetec.meetv.ui.fragments.FragmentEventDetails;
import no.melnetec.meetv.ui.fragments.FragmentNow;
import no.melnetec.meetv.ui.fragments.channels_sort.FragmentChannelsSelect;
import no.melnetec.meetv.ui.fragments.channels_sort.FragmentChannelsSort;
import no.melnetec.meetv.ui.settings.ActivitySettings;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.MeeTVMenu;
import no.melnetec.meetv.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** On a tablet the lists keep their details in a pane beside them. */
@Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
public class TabletTest extends AppTest {

  /** Lays the screen out at the display's size, so that the lists bind their rows. */
  private static void layOut(Activity activity) {
    // The decor view is measured EXACTLY at the display's pixel size, so every list gets the full
    // screen to fill with rows.
    View root = activity.getWindow().getDecorView();
    DisplayMetrics size = activity.getResources().getDisplayMetrics();
    root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, size.widthPixels, size.heightPixels);
  }

  private static Fragment pane(Activity activity, int id) {
    // The activity must be an AppCompatActivity, or the cast throws.
    return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(id);
  }

  /** The programme title a row shows; null when there is none. */
  private static String title(View view) {
    // Programme rows name their title under R.id.eventTitle or R.id.eventName, and eventTitle is
    // tried first. A null view, or a row with neither id, gives null.
    TextView title = view == null ? null : view.findViewById(R.id.eventTitle);
    if (title == null && view != null) {
      title = view.findViewById(R.id.eventName);
    }
    return title == null ? null : title.getText().toString();
  }

  /** The rows of a list that show a programme or a channel, in order. */
  private static List<View> rows(Activity activity, RecyclerView list) {
    // The activity is laid out again on every call, so the rows reflect the list's current data.
    // This matters because waitFor calls rows() repeatedly.
    layOut(activity);
    List<View> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // Channel rows on Now have firstEventTitle instead of a title, so they are kept too. Views
      // with neither, such as headers, are dropped.
      if (title(row) != null || row.findViewById(R.id.firstEventTitle) != null) {
        rows.add(row);
      }
    }
    return rows;
  }

  private static Event event(Fragment details) {
    // Reads the Serializable the details fragment was given under "event". A fragment with no
    // arguments throws here.
    return (Event) details.getArguments().getSerializable("event");
  }

  /** Whether a row shows the event: under its title, or a sports event under its episode's. */
  private static boolean shows(View row, Event event) {
    String title = title(row);
    // && binds tighter than ||, so the episode test applies only when the event has an episode
    // with a non-empty title. For example, a row titled "Match (S1E2)" shows an event whose title
    // is "Match". The row must have a title, or startsWith throws.
    return title.startsWith(event.getTitle()) || event.getEpisode() != null
        && !event.getEpisode().getTitle().isEmpty() && title.startsWith(event.getEpisode().getTitle());
  }

  /** The pane shows the list's first programme; tapping another programme replaces it. */
  private static Event paneFollowsList(Activity activity, RecyclerView list) throws Exception {
    // The pane fills asynchronously, so this waits for three things: rows, a FragmentEventDetails
    // in the pane, and that pane's event matching the first row.
    waitFor(() -> !rows(activity, list).isEmpty()
        && pane(activity, R.id.detailContainer) instanceof FragmentEventDetails
        && shows(rows(activity, list).get(0), event(pane(activity, R.id.detailContainer))));
    List<View> rows = rows(activity, list);
    Event first = event(pane(activity, R.id.detailContainer));
    // The pane names the programme as the row does (a match by its episode), less the numbers.
    assertTrue(texts(pane(activity, R.id.detailContainer).getView())
        .contains(title(rows.get(0)).replaceFirst(" \\(S\\d+E\\d+\\)$", "")));
    // Takes the first row that does not show the first event. get() throws if every row shows it,
    // so each list needs at least two different programmes.
    View other = rows.stream().filter(row -> !shows(row, first)).findFirst().get();
    other.performClick();
    idle();
    Event second = event(pane(activity, R.id.detailContainer));
    // The pane is compared by event id, not by fragment identity.
    assertNotEquals(first.getEventId(), second.getEventId());
    assertTrue(shows(other, second));
    return first;
  }

  @Test
  public void nowShowsTheChannelsScheduleBesideTheList() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    waitFor(() -> pane(main, R.id.detailContainer) instanceof FragmentChannelDetails);
    List<Channel> channels = ((FragmentNow) shown(main)).getMChannels();
    Fragment first = pane(main, R.id.detailContainer);
    // The first channel pane belongs to the first channel of FragmentNow's list, compared by name.
    assertEquals(channels.get(0).getName(), ((Channel) first.getArguments().getSerializable("channel")).getName());
    String programme = channels.get(0).getEventList().get(0).getTitle();
    // The pane's view is laid out again on each poll until the first programme's title has been
    // bound into it.
    waitFor(() -> {
      layOut(main);
      return texts(first.getView()).contains(programme);
    });

    RecyclerView list = shown(main).getView().findViewById(R.id.nowRecyclerView);
    // Row 1 is expected to be channels.get(1), so rows keep the channel list's order.
    rows(main, list).get(1).performClick();
    idle();
    Fragment second = pane(main, R.id.detailContainer);
    // A tap replaces the pane with a new fragment instance rather than updating the old one.
    assertNotSame(first, second);
    assertEquals(channels.get(1).getName(), ((Channel) second.getArguments().getSerializable("channel")).getName());
  }

  @Test
  public void popularGenreAndNotificationsShowTheProgrammeBesideTheList() throws Exception {
    // With this order the bar's children 1, 2 and 3 are Popular, Movies and Notifications.
    SharedPrefs.getInstance().storeMenuList(new ArrayList<>(Arrays.asList(MeeTVMenu.NOW, MeeTVMenu.POPULAR,
        MeeTVMenu.MOVIES, MeeTVMenu.NOTIFICATIONS, MeeTVMenu.SERIES, MeeTVMenu.SPORTS)));
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    ViewGroup bar = main.findViewById(R.id.navigationView);

    bar.getChildAt(1).performClick();
    idle();
    Event popular = paneFollowsList(main, shown(main).getView().findViewById(R.id.popularRecyclerView));
    // Reminders are set for both events paneFollowsList showed on Popular, so the Notifications
    // list later has two different programmes to switch between.
    ReminderManager.getInstance().setReminderForEvent(popular, false);
    ReminderManager.getInstance().setReminderForEvent(event(pane(main, R.id.detailContainer)), false);

    Fragment popularPane = pane(main, R.id.detailContainer);
    bar.getChildAt(2).performClick();
    // The pane is compared by identity with the Popular pane, to wait until the Movies screen has
    // put in its own.
    waitFor(() -> pane(main, R.id.detailContainer) != popularPane);
    // Tomorrow's list is whole at any time of day; today's leaves out what has ended.
    ((TabLayout) shown(main).getView().findViewById(R.id.tabletTab)).getTabAt(1).select();
    idle();
    // Each day tab is a child fragment; the resumed one belongs to the tab just selected.
    Fragment tomorrow = shown(main).getChildFragmentManager().getFragments().stream()
        .filter(Fragment::isResumed).findFirst().get();
    paneFollowsList(main, tomorrow.getView().findViewById(R.id.eventRecyclerView));

    bar.getChildAt(3).performClick();
    idle();
    paneFollowsList(main, shown(main).getView().findViewById(R.id.notificationRecyclerView));
  }

  @Test
  public void searchAndChannelManagementUseTheirPanes() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    shadowOf(main).clickMenuItem(R.id.menuNowSearch);
    Activity search = next(main);
    // setQuery with submit set to true runs the search as if the user had submitted it.
    SearchView field = find(search.getWindow().getDecorView(), SearchView.class);
    field.setQuery("Nyhet", true);
    RecyclerView results = search.findViewById(R.id.searchRecyclerView);
    waitFor(() -> !rows(search, results).isEmpty());
    View result = rows(search, results).get(0);
    result.performClick();
    waitFor(() -> {
      layOut(search);
      // The search activity's R.id.frame pane must show the tapped result's title.
      return texts(pane(search, R.id.frame).getView()).contains(title(result));
    });

    // The menu item is clicked on main again, so the channel management activity is taken as the
    // next one main starts.
    shadowOf(main).clickMenuItem(R.id.menuEditChannel);
    Activity channels = next(main);
    layOut(channels);
    View select = pane(channels, R.id.frame).getView();
    View sort = pane(channels, R.id.frame2).getView();
    assertTrue(pane(channels, R.id.frame) instanceof FragmentChannelsSelect);
    assertTrue(pane(channels, R.id.frame2) instanceof FragmentChannelsSort);
    // Both panes are shown at once on a tablet.
    assertTrue(select.isShown() && sort.isShown());
    int[] left = new int[2];
    int[] right = new int[2];
    select.getLocationOnScreen(left);
    sort.getLocationOnScreen(right);
    // Index 0 holds the x coordinate. The select pane's right edge lies at or left of the sort
    // pane's left edge, so the two panes sit side by side without overlapping.
    assertTrue(left[0] + select.getWidth() <= right[0]);
  }

  @Test
  public void barsExtraTabOpensSettings() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    ViewGroup bar = main.findViewById(R.id.navigationView);
    // No menu list is stored here, and the bar's fifth item is Settings, where StartTest's phone
    // layout shows More.
    assertEquals("Settings", texts(bar).get(4));
    bar.getChildAt(4).performClick();
    // On a tablet this tab starts the settings activity directly.
    assertTrue(next(main) instanceof ActivitySettings);
  }

  /**
   * Searches depth first, in child-index order, with the root itself checked first. It returns the
   * first view of the type, or null when there is none.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
