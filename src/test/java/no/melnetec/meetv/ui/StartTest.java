/*
 * Drives the app's start path under Robolectric: a first launch through country choice and
 * consent, a later launch that goes straight to the splash, and the main screen's tab bar with its
 * More list. The static helpers splashToMain, startOnboarded and shown are reused by other tests,
 * such as TabletTest, to reach a running ActivityMain. findByText searches the view tree depth
 * first for a TextView with exactly the given text. It then climbs to the nearest clickable
 * ancestor, so that performClick reaches the view that handles the tap.
 */
package no.melnetec.meetv.ui;

import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.launch;
import static no.melnetec.meetv.AppHarness.next;
import static no.melnetec.meetv.AppHarness.texts;
import static no.melnetec.meetv.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.melnetec.meetv.AppTest;
import no.melnetec.meetv.R;
import no.melnetec.meetv.ui.fragments.FragmentMore;
import no.melnetec.meetv.ui.fragments.FragmentNow;
import no.melnetec.meetv.ui.fragments.FragmentPopular;
import no.melnetec.meetv.ui.onboarding.ActivityConsent;
import no.melnetec.meetv.ui.onboarding.ActivityOnboard;
import no.melnetec.meetv.ui.settings.ActivitySettings;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.MeeTVMenu;
import no.melnetec.meetv.utils.SharedPrefs;
import no.melnetec.meetv.widget.MeeTVTabNavigationView;

import org.junit.Test;

public class StartTest extends AppTest {

  /** Follows the splash to the main screen: it opens it once the Tag Manager container is in. */
  public static ActivityMain splashToMain(Activity splash) throws Exception {
    assertTrue(splash instanceof ActivitySplash);
    // peekNextStartedActivity leaves the started intent in the queue, so next(splash) can still
    // take it once the wait ends.
    waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    Activity main = next(splash);
    assertTrue(main instanceof ActivityMain);
    return (ActivityMain) main;
  }

  /** Starts the app with a country and consent stored and returns its main screen. */
  public static ActivityMain startOnboarded(MeeTVLocale country) throws Exception {
    onboarded(country);
    // The launched activity is not the splash itself. The splash is the activity it starts, as
    // laterStartGoesThroughSplashToMain also expects.
    return splashToMain(next(launch()));
  }

  /**
   * The fragment in R.id.fragmentContainer is the one the selected tab shows, or null when none is
   * attached.
   */
  static Fragment shown(ActivityMain main) {
    return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
  }

  @Test
  public void firstStartChoosesCountryThenConsentThenSplashThenMain() throws Exception {
    Activity onboard = launch();
    assertTrue(onboard instanceof ActivityOnboard);
    CheckedTextView norway = onboard.findViewById(R.id.checked_txt_norway);
    CheckedTextView denmark = onboard.findViewById(R.id.checked_txt_denmark);
    // Norway is checked before any click, so it is the preselected country.
    assertTrue(norway.isChecked());

    denmark.performClick();
    assertTrue(denmark.isChecked());
    // Checking Denmark unchecks Norway: only one country can be checked at a time.
    assertFalse(norway.isChecked());
    onboard.findViewById(R.id.button_next).performClick();
    // The chosen country is stored as a language code, "da" for Denmark, once Next is pressed.
    assertEquals("da", SharedPrefs.getInstance().getLocale());

    Activity consent = next(onboard);
    assertTrue(consent instanceof ActivityConsent);
    View accept = findByText(consent.getWindow().getDecorView(), "Accept");
    accept.performClick();
    // The flag is read only after idle(), so that work posted by the click has run first.
    idle();
    assertTrue(SharedPrefs.getInstance().didShowNewConsentDialog());

    ActivityMain main = splashToMain(next(consent));
    assertTrue(shown(main) instanceof FragmentNow);
  }

  @Test
  public void laterStartGoesThroughSplashToMain() throws Exception {
    onboarded(MeeTVLocale.NORWAY);
    Activity splash = next(launch());
    ActivityMain main = splashToMain(splash);
    assertTrue(shown(main) instanceof FragmentNow);
  }

  @Test
  public void mainShowsFourTabsAndMoreListsTheRest() throws Exception {
    // Search, an activity, comes first of the entries that have no tab: More still opens More.
    SharedPrefs.getInstance().storeMenuList(new ArrayList<>(Arrays.asList(MeeTVMenu.NOW,
        MeeTVMenu.POPULAR, MeeTVMenu.SERIES, MeeTVMenu.MOVIES, MeeTVMenu.SEARCH, MeeTVMenu.SPORTS,
        MeeTVMenu.DOCUMENTARIES, MeeTVMenu.NOTIFICATIONS)));
    ActivityMain main = startOnboarded(MeeTVLocale.NORWAY);
    MeeTVTabNavigationView bar = main.findViewById(R.id.navigationView);
    // Five items: the four menu entries plus the More tab.
    assertEquals(5, bar.getItemsCount());
    List<String> tabs = texts(bar);
    assertEquals(Arrays.asList("Now", "Popular", "Series", "Movies", "More"), tabs);

    // Bar children are indexed from 0 in the order of the tabs list, so child 1 is Popular and
    // child 4 is More.
    bar.getChildAt(1).performClick();
    idle();
    assertTrue(shown(main) instanceof FragmentPopular);

    bar.getChildAt(4).performClick();
    idle();
    assertTrue(shown(main) instanceof FragmentMore);
    RecyclerView more = (RecyclerView) shown(main).getView();
    // A RecyclerView creates its row views only when it is laid out; without measure and layout,
    // texts(more) would find no entries.
    more.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    more.layout(0, 0, 1080, 1920);
    List<String> entries = texts(more);
    // Notifications is listed as "Reminders", and Settings and Edit navigation always follow the
    // menu entries that have no tab.
    assertEquals(Arrays.asList("Search", "Sports", "Documentaries", "Reminders", "Settings",
        "Edit navigation"), entries);

    findByText(more, "Settings").performClick();
    // Settings is an activity rather than a fragment, so it is taken as the next activity started
    // from main.
    Activity settings = next(main);
    assertNotNull(settings);
    assertTrue(settings instanceof ActivitySettings);
  }

  /** The clickable view that shows the text, or its nearest clickable parent. */
  public static View findByText(View root, String text) {
    View found = find(root, text);
    if (found == null) {
      // The error lists every text under root, to show what was on screen instead.
      throw new AssertionError("no view shows " + text + " in " + texts(root));
    }
    // The climb stops at the first clickable view, or at a view whose parent is not a View (the
    // root). In that second case the unclickable view is returned as it is.
    while (!found.isClickable() && found.getParent() instanceof View) {
      found = (View) found.getParent();
    }
    return found;
  }

  private static View find(View view, String text) {
    // contentEquals compares against any CharSequence, styled text included. The match is exact
    // and case sensitive, and the first hit in depth-first, child-index order wins.
    if (view instanceof android.widget.TextView
        && text.contentEquals(((android.widget.TextView) view).getText())) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
