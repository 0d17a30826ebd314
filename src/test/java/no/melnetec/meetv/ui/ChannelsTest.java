/*
 * Drives the channel search, channel editing, package and navigation-sort screens through
 * Robolectric, each test starting from an onboarded Norway setup. Helpers lay views out at
 * 1080x1920 so that RecyclerViews bind rows, find a fragment's list by type, read the checked
 * rows, and replay drags through SimpleItemTouchHelperCallback.onMove. The edit screen holds two
 * linked lists: an alphabetic select list with letter headers, and a sort list of the chosen
 * channels. The tests check that a change in one shows in the other, that leaving asks to Save,
 * Discard or Cancel, and that saved choices reach SharedPrefs and the Now and navigation screens.
 */
package no.melnetec.meetv.ui;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.next;
import static no.melnetec.meetv.AppHarness.start;
import static no.melnetec.meetv.AppHarness.texts;
import static no.melnetec.meetv.AppHarness.waitFor;
import static no.melnetec.meetv.ui.StartTest.findByText;
import static no.melnetec.meetv.ui.StartTest.shown;
import static no.melnetec.meetv.ui.StartTest.startOnboarded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.melnetec.meetv.AppTest;
import no.melnetec.meetv.R;
import no.melnetec.meetv.adapter.Channel;
import no.melnetec.meetv.adapter.helper.ItemTouchHelperAdapter;
import no.melnetec.meetv.adapter.helper.SimpleItemTouchHelperCallback;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.ui.fragments.FragmentNow;
import no.melnetec.meetv.ui.fragments.channels_sort.FragmentChannelsSelect;
import no.melnetec.meetv.ui.fragments.channels_sort.FragmentChannelsSort;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.SharedPrefs;
import no.melnetec.meetv.widget.MeeTVTabNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class ChannelsTest extends AppTest {

  /** Idles, then measures and lays out the view as a 1080x1920 screen would. */
  private static <T extends View> T laidOut(T view) {
    // Idling first lets pending adapter updates land. The exact measure specs then give a
    // RecyclerView a real size, so it creates and binds child rows that the assertions can read.
    idle();
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
    return view;
  }

  /**
   * Returns the list of the first attached fragment of the given type, laid out afresh so its rows
   * reflect the current data. It throws an AssertionError if no such fragment is attached.
   */
  private static RecyclerView list(Activity activity, Class<? extends Fragment> type, int id) {
    for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity)
        .getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return laidOut(f.requireView().findViewById(id));
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  private static List<String> checked(RecyclerView list) {
    List<String> out = new ArrayList<>();
    // Only rows that exist as laid-out children are read. Header rows have no channelCheckbox, so
    // the null check skips them, and the titles come back in display order.
    for (int i = 0; i < list.getChildCount(); i++) {
      CheckBox box = list.getChildAt(i).findViewById(R.id.channelCheckbox);
      if (box != null && box.isChecked()) {
        out.add(((TextView) list.getChildAt(i).findViewById(R.id.channelTitle)).getText().toString());
      }
    }
    return out;
  }

  /** A drag of one row onto another, as the attached ItemTouchHelper reports it. */
  private static void drag(RecyclerView list, int from, int to) {
    // Builds a fresh callback over the list's adapter and calls onMove directly, so only the
    // adapter's move handling runs. Both positions need view holders bound in the current layout.
    new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter()).onMove(list,
        list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
  }

  private static ActivityChannelManagement editChannels(ActivityMain main) throws Exception {
    // Waits for the Now fragment's channels to load before opening the edit screen from the menu.
    waitFor(() -> ((FragmentNow) shown(main)).getMChannels() != null);
    shadowOf(main).clickMenuItem(R.id.menuEditChannel);
    ActivityChannelManagement edit = (ActivityChannelManagement) next(main);
    // The whole window is laid out so that both fragments' lists get a size.
    laidOut(edit.getWindow().getDecorView());
    // The screen counts as ready once the sort list has an adapter.
    waitFor(() -> list(edit, FragmentChannelsSort.class, R.id.channelSortRecyclerView).getAdapter() != null);
    return edit;
  }

  @Test
  public void searchTypesPagesFindsNothingAndOpensDetailsWhoseRelatedSearchesTheTitle() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    shadowOf(main).clickMenuItem(R.id.menuNowSearch);
    ActivitySearch search = (ActivitySearch) next(main);
    RecyclerView list = search.findViewById(R.id.searchRecyclerView);
    SearchView box = search.getSearchView();
    // A one-letter query does not start loading, as the assertion after it shows.
    box.setQuery("n", false);
    assertFalse(search.getMLoading());

    box.setQuery("ny", false);
    // Results come in pages of 20. Scrolling the laid-out list far past its end asks for the
    // second page, which makes 40.
    waitFor(() -> list.getAdapter().getItemCount() == 20);
    laidOut(list).scrollBy(0, 100_000);
    waitFor(() -> list.getAdapter().getItemCount() == 40);

    box.setQuery("qx", false);
    // A query with no hits shows the empty view and leaves the adapter with no items.
    waitFor(() -> search.findViewById(R.id.noItemsView).getVisibility() == View.VISIBLE);
    assertEquals(0, list.getAdapter().getItemCount());

    box.setQuery("ny", false);
    waitFor(() -> list.getAdapter().getItemCount() == 20);
    // A late answer for the earlier query leaves the results of the current one.
    search.getNextSearchResultForQuery("qx", true);
    waitFor(() -> !search.getMLoading());
    assertEquals(20, list.getAdapter().getItemCount());
    String title = search.getEventList().get(1).getTitle();
    // The click on child 1 is expected to open event 1 of getEventList; its title is checked on
    // the details screen.
    laidOut(list).getChildAt(1).performClick();
    Activity details = next(search);
    assertTrue(details instanceof ActivityEventDetails);
    waitFor(() -> title.contentEquals(((TextView) details.findViewById(R.id.eventTitle)).getText()));

    // The related button opens a new search screen, and every result there must contain the whole
    // title.
    details.findViewById(R.id.relatedButton).performClick();
    ActivitySearch related = (ActivitySearch) next(details);
    waitFor(() -> !related.getEventList().isEmpty());
    for (Event event : related.getEventList()) {
      assertTrue(event.getTitle().contains(title));
    }
  }

  @Test
  public void editChannelsListsFiltersChecksSortsRemovesAndSaveShowsThemOnNow() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    ActivityChannelManagement edit = editChannels(main);
    RecyclerView select = list(edit, FragmentChannelsSelect.class, R.id.channelSelectRecyclerView);
    // Channels are sorted alphabetically under one-letter header rows, one for each first letter
    // in use. Ten channels under five letters make 15 rows.
    assertEquals(Arrays.asList("D", "Dokumentar Verden", "F", "Film Plus", "Fjord 1", "Fjord 2",
        "J", "Junior", "K", "Kanal Nord", "N", "Nordlys TV", "S", "Serie Max", "Sport Nord"),
        texts(select));
    // The five line-up channels start checked. checked() returns them in display order, not in
    // line-up order.
    assertEquals(Arrays.asList("Film Plus", "Fjord 1", "Fjord 2", "Nordlys TV", "Sport Nord"),
        checked(select));

    SearchView box = edit.findViewById(R.id.searchView);
    // Filtering ignores case and keeps the header of each letter that still has a match. "zz"
    // leaves no rows, and an empty query brings back all 15.
    box.setQuery("FJORD", false);
    waitFor(() -> texts(laidOut(select)).equals(Arrays.asList("F", "Fjord 1", "Fjord 2")));
    box.setQuery("zz", false);
    waitFor(() -> laidOut(select).getChildCount() == 0);
    box.setQuery("", false);
    waitFor(() -> laidOut(select).getChildCount() == 15);

    // Each click toggles a channel, so Junior becomes checked and Fjord 2 unchecked. The sort list
    // keeps the remaining line-up order and appends Junior at the end.
    findByText(select, "Junior").performClick();
    findByText(select, "Fjord 2").performClick();
    RecyclerView sort = list(edit, FragmentChannelsSort.class, R.id.channelSortRecyclerView);
    assertEquals(Arrays.asList("Fjord 1", "Nordlys TV", "Sport Nord", "Film Plus", "Junior"), texts(sort));

    // Dragging row 0 onto row 1 swaps Fjord 1 and Nordlys TV. Position 2 is then Sport Nord, and
    // removing it there also unchecks it in the select list.
    drag(sort, 0, 1);
    sort.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.channelRemove).performClick();
    assertEquals(Arrays.asList("Nordlys TV", "Fjord 1", "Film Plus", "Junior"), texts(laidOut(sort)));
    assertEquals(Arrays.asList("Film Plus", "Fjord 1", "Junior", "Nordlys TV"), checked(laidOut(select)));

    edit.onBackPressed();
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(Arrays.asList("Save", "Discard", "Cancel"), Arrays.asList(
        ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(),
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString(),
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString()));
    // Cancel is the neutral button and only dismisses the dialog, so the screen stays open. Save
    // is the positive button; it finishes the screen and stores the sorted order as text ids.
    ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    idle();
    assertFalse(edit.isFinishing());
    edit.onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(edit.isFinishing());
    assertEquals(Arrays.asList("nordlys", "fjord1", "filmplus", "junior"),
        SharedPrefs.getInstance().getNewChannelList());

    // Back on the main screen, which pauses and resumes as the edit screen comes and goes.
    getInstrumentation().callActivityOnPause(main);
    // performResume is invoked reflectively, with an argument list of false and "back". After the
    // resume, the Now list must hold the four saved channels in the saved order.
    ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
        ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    FragmentNow now = (FragmentNow) shown(main);
    waitFor(() -> now.getMChannels() != null && now.getMChannels().size() == 4);
    List<String> names = new ArrayList<>();
    for (Channel channel : now.getMChannels()) {
      names.add(channel.getName());
    }
    assertEquals(Arrays.asList("Nordlys TV", "Fjord 1", "Film Plus", "Junior"), names);
  }

  @Test
  public void pickingAPackageReplacesTheSelectionAndSaveStoresIt() throws Exception {
    ActivityChannelManagement edit = editChannels(startOnboarded(MeeTVLocale.NORWAY));
    // The packages screen is started with the currently selected package id. Its radio is on row
    // 1, the second of the two "Default" rows.
    Activity packages = start(new Intent(edit, ActivityPackages.class)
        .putExtra("package_id", SharedPrefs.getInstance().getSelectedPackageId()));
    RecyclerView rows = packages.findViewById(R.id.packagesRecyclerView);
    waitFor(() -> rows.getAdapter() != null);
    assertEquals(Arrays.asList("Default", "Default", "Kabel-TV", "Grunnpakke", "Storpakke",
        "Strømming", "Sport", "Film og serier"), texts(laidOut(rows)));
    assertTrue(((CompoundButton) rows.getChildAt(1).findViewById(R.id.packageRadio)).isChecked());

    findByText(rows, "Sport").performClick();
    // The screen finishes only after the looper has been advanced 300 ms. After that, both of the
    // edit screen's lists hold only the Sport package's single channel.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertTrue(packages.isFinishing());
    assertEquals(Arrays.asList("Sport Nord"),
        texts(list(edit, FragmentChannelsSort.class, R.id.channelSortRecyclerView)));
    assertEquals(Arrays.asList("Sport Nord"),
        checked(list(edit, FragmentChannelsSelect.class, R.id.channelSelectRecyclerView)));

    // Menu.FIRST is the item that saves here. It finishes the screen and stores package id 21
    // together with the one channel id.
    shadowOf(edit).clickMenuItem(Menu.FIRST);
    assertTrue(edit.isFinishing());
    assertEquals(21, SharedPrefs.getInstance().getSelectedPackageId());
    assertEquals(Arrays.asList("sportnord"), SharedPrefs.getInstance().getNewChannelList());
  }

  @Test
  public void editNavigationMarksTabsReordersAndSaveUpdatesBarAndMore() throws Exception {
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    MeeTVTabNavigationView bar = main.findViewById(R.id.navigationView);
    // Child 4 of the bar is More. Its fragment's view is itself a RecyclerView, which is why it
    // can be cast and laid out directly.
    bar.getChildAt(4).performClick();
    idle();
    RecyclerView more = laidOut((RecyclerView) shown(main).getView());
    findByText(more, "Edit navigation").performClick();
    // The request is kept so that the sort screen's result can later be delivered to main by hand.
    Intent request = shadowOf(main).peekNextStartedActivity();
    Activity sort = next(main);
    RecyclerView rows = laidOut(sort.findViewById(R.id.navigationSortRecyclerView));
    assertEquals(Arrays.asList("Now", "Popular", "Series", "Movies", "Sports", "Documentaries",
        "Reminders", "Search"), texts(rows));
    // Rows that occupy bar slots share one background colour, and the rest share another. With
    // these eight items, rows 0 to 3 have the first colour and rows 4 to 7 the other.
    int tab = background(rows, 3);
    int other = background(rows, 4);
    assertTrue(tab != other && background(rows, 0) == tab && background(rows, 7) == other);

    // Colours stay with positions, not with items. After Sports is dragged from 4 to 3, it sits in
    // a bar slot and Movies falls to More.
    drag(rows, 4, 3);
    assertEquals(tab, background(rows, 3));
    assertEquals(other, background(rows, 4));
    shadowOf(sort).clickMenuItem(Menu.FIRST);
    assertTrue(sort.isFinishing());
    // The sort screen's result code is handed to main explicitly. main then shows Sports in the
    // bar and Movies first in More.
    shadowOf(main).receiveResult(request, shadowOf(sort).getResultCode(), null);
    idle();
    assertEquals(Arrays.asList("Now", "Popular", "Series", "Sports", "More"), texts(bar));
    // More lists the overflow items in their saved order, followed by Settings and Edit
    // navigation.
    assertEquals(Arrays.asList("Movies", "Documentaries", "Reminders", "Search", "Settings",
        "Edit navigation"), texts(laidOut(more)));
  }

  /**
   * Reads a row's background as a ColorDrawable colour; any other drawable type makes the cast
   * throw.
   */
  private static int background(RecyclerView rows, int position) {
    return ((ColorDrawable) rows.findViewHolderForAdapterPosition(position).itemView.getBackground())
        .getColor();
  }
}
