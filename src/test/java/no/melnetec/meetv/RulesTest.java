/*
 * Drives the real classes inside the Robolectric app and checks what they return. Ad layout goes
 * through PopularAdapter fed a stored screen setting, and event lookups through EventTimeUtils.
 * Headers and filtering go through ChannelSelectAdapter, country and reminder codes through
 * Localization and ReminderTime, and the old-to-new id merge through ChannelHelper, read back from
 * SharedPrefs. Tests that need a country call onboarded first.
 */
package no.melnetec.meetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Filter;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.melnetec.meetv.adapter.Channel;
import no.melnetec.meetv.adapter.PopularAdapter;
import no.melnetec.meetv.adapter.channel_management.ChannelManagementListItem;
import no.melnetec.meetv.adapter.channel_management.ChannelSelectAdapter;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.helpers.ChannelHelper;
import no.melnetec.meetv.utils.EventTimeUtils;
import no.melnetec.meetv.utils.Localization;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.ReminderTime;
import no.melnetec.meetv.utils.SharedPrefs;

import org.junit.Test;

/** The rules the screens rest on: ad positions, event times, channel headers, locale, channel ids. */
public class RulesTest extends AppTest {

  /**
   * Stores one ad screen named popular under the key behind adControllerScreensV3. It commits
   * synchronously so the setting is in place before the adapter is built, then fills the adapter
   * with the given number of rows.
   */
  private static PopularAdapter popular(boolean enabled, int items) {
    Context context = ApplicationProvider.getApplicationContext();
    context.getSharedPreferences("meetv_prefs", Context.MODE_PRIVATE).edit().putString(
        "ad_controller_screens_v3", "[{\"Enabled\":" + enabled + ",\"FirstAdIndex\":2,"
            + "\"Frequency\":3,\"MaximumAds\":3,\"Name\":\"popular\",\"AdUnits\":[{\"UnitNameId\":"
            + "\"u\",\"UnitTypes\":[\"Banner\"]}],\"ContentUrl\":{\"no\":\"http://x\"}}]").commit();
    PopularAdapter adapter = new PopularAdapter(context);
    adapter.updateItems(events(items));
    return adapter;
  }

  /**
   * Rows with zero times; only their count matters to the ad layout.
   */
  private static List<Event> events(int count) {
    List<Event> list = new ArrayList<>();
    for (int i = 0; i < count; i++) list.add(event(0, 0));
    return list;
  }

  /**
   * An Event with only its two times set, parsed by Gson so the other fields keep Gson's defaults.
   */
  private static Event event(long start, long end) {
    return new Gson().fromJson("{\"startTime\":" + start + ",\"endTime\":" + end + "}", Event.class);
  }

  @Test
  public void adsSitEveryFrequencyRowsFromTheFirstIndexUpToTheMaximum() {
    onboarded(MeeTVLocale.NORWAY);
    // Frequency 3, first ad 2nd, at most 3: 10 rows give ads at 1, 5, 9.
    PopularAdapter ads = popular(true, 10);
    assertEquals(13, ads.getItemCount());
    // Here -1 marks an ad. Any other entry is the row shown at that position, which must also map
    // back to the same position.
    int[] real = {0, -1, 1, 2, 3, -1, 4, 5, 6, -1, 7, 8, 9};
    for (int p = 0; p < real.length; p++) {
      assertEquals("ad at " + p, real[p] < 0, ads.isAd(p));
      if (real[p] >= 0) {
        assertEquals(real[p], ads.getRealItemPosition(p));
        assertEquals(p, ads.getItemPosition(real[p]));
      }
    }
    // 30 rows would fit 8 ads: the maximum keeps 3, and rows after the last ad shift by 3 only.
    ads = popular(true, 30);
    assertEquals(33, ads.getItemCount());
    // Position 13 is where a fourth ad would fall, four after the ad at 9, but the maximum leaves
    // a row there.
    assertFalse(ads.isAd(13));
    // The last position, 32, holds row 29: 32 less the 3 ads before it.
    assertEquals(29, ads.getRealItemPosition(32));
    assertEquals(32, ads.getItemPosition(29));
    // One row still earns the ad after it; no rows, no ads.
    assertEquals(2, popular(true, 1).getItemCount());
    assertTrue(popular(true, 1).isAd(1));
    assertEquals(0, popular(true, 0).getItemCount());
    // Rows that arrive after an empty list get their ads; a shorter list drops the ads it lacks.
    ads = popular(true, 0);
    ads.updateItems(events(10));
    assertEquals(13, ads.getItemCount());
    ads.updateItems(events(1));
    assertEquals(2, ads.getItemCount());
    // Position 5 held an ad in the 13-item list and is past the end of the 2-item one.
    assertFalse(ads.isAd(5));
    // A disabled screen shows the rows alone, positions unchanged.
    ads = popular(false, 10);
    assertEquals(10, ads.getItemCount());
    assertFalse(ads.isAd(1));
    assertEquals(5, ads.getRealItemPosition(5));
    assertEquals(5, ads.getItemPosition(5));
  }

  @Test
  public void eventTimesExcludeTheirBoundsAndKeepListOrder() {
    long t = 1_000_000L;
    // ended stops and starts begins exactly at t, so neither runs at t. Both running and later
    // contain t, and the one earlier in the list is returned.
    Event ended = event(t - 100, t), starts = event(t, t + 100), running = event(t - 50, t + 50);
    Event later = event(t - 10, t + 10);
    assertNull(EventTimeUtils.findEventForTime(Arrays.asList(ended, starts), t));
    assertSame(running, EventTimeUtils.findEventForTime(Arrays.asList(ended, running, later), t));
    assertNull(EventTimeUtils.findEventForTime(null, t));
    assertNull(EventTimeUtils.findCurrentEvent(new ArrayList<>()));
    assertFalse(EventTimeUtils.isEventInProgress(null, t));
    // At t - 1 starts is still ahead while running has already begun. At t starts begins and no
    // longer counts as next.
    assertSame(starts, EventTimeUtils.findNextEventItem(Arrays.asList(running, starts), t - 1));
    assertNull(EventTimeUtils.findNextEventItem(Arrays.asList(running, starts), t));

    // These cases read the clock, so each keeps at least a minute of margin around now.
    long now = System.currentTimeMillis(), minute = 60_000L;
    assertTrue(EventTimeUtils.isEventInPast(event(now - 2 * minute, now - minute)));
    assertFalse(EventTimeUtils.isEventInPast(event(now - minute, now + minute)));
    assertFalse(EventTimeUtils.isEventInPast(null));
    // With reminders 15 minutes ahead, an event 10 minutes away is starting soon and one 20
    // minutes away is not. One already running is not either.
    SharedPrefs.getInstance().setReminderNotificationTime(15);
    assertTrue(EventTimeUtils.isEventStartingSoon(event(now + 10 * minute, now + 60 * minute)));
    assertFalse(EventTimeUtils.isEventStartingSoon(event(now + 20 * minute, now + 60 * minute)));
    assertFalse(EventTimeUtils.isEventStartingSoon(event(now - minute, now + 60 * minute)));
    // Month 12 and weekday 0 have no name, and the calls return instead of throwing.
    assertEquals("", EventTimeUtils.getMonthString(12));
    assertEquals("", EventTimeUtils.getDayOfWeekString(0));
  }

  @Test
  public void channelHeadersGroupByFirstLetterAndFollowTheFilter() throws Exception {
    List<Channel> channels = new ArrayList<>();
    for (String name : new String[] {"BBC", "arte", "2 TV", "Animal", "bbc two"}) {
      channels.add(new Channel(name, name.toUpperCase(), ""));
    }
    // Names sort ignoring case, and a name starting with a digit falls under #, which comes first.
    // Each header precedes its channels, so A leads Animal and arte, and B leads BBC and bbc two.
    List<ChannelManagementListItem> items = ChannelSelectAdapter.addHeaders(channels);
    assertEquals(Arrays.asList("#", "2 TV", "A", "Animal", "arte", "B", "BBC", "bbc two"),
        titles(items));

    ChannelSelectAdapter adapter = new ChannelSelectAdapter(items, new ArrayList<>());
    Filter filter = adapter.getFilter();
    // Both methods are protected, so reflection calls them to run the filter synchronously on the
    // test thread.
    Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
    Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class,
        perform.getReturnType());
    perform.setAccessible(true);
    publish.setAccessible(true);
    // The worker thread's result reaches the list only when it is published on the main thread.
    Object results = perform.invoke(filter, "bB");
    assertEquals(items.size(), adapter.getItemCount());
    publish.invoke(filter, "bB", results);
    // bB matches ignoring case, and the matching channels keep their letter header.
    assertEquals(3, adapter.getItemCount()); // B, BBC, bbc two
    assertEquals(ChannelManagementListItem.TYPE_CHANNEL_HEADER, adapter.getItemViewType(0));
    // tv matches only 2 TV, and its # header comes with it.
    publish.invoke(filter, "tv", perform.invoke(filter, "tv"));
    assertEquals(2, adapter.getItemCount()); // #, 2 TV
    // An empty query brings back every item.
    publish.invoke(filter, "", perform.invoke(filter, ""));
    assertEquals(items.size(), adapter.getItemCount());
  }

  /**
   * Header and channel titles in list order, as the header test compares them.
   */
  private static List<String> titles(List<ChannelManagementListItem> items) {
    List<String> titles = new ArrayList<>();
    for (ChannelManagementListItem item : items) titles.add(item.getTitle());
    return titles;
  }

  @Test
  public void onlyKnownCountryCodesAndReminderTimesAreTaken() {
    // An unknown code is refused, and nothing is stored or cached.
    assertFalse(Localization.INSTANCE.updateLocale("xx"));
    assertNull(SharedPrefs.getInstance().getLocale());
    assertNull(Localization.getLocale());
    // de is accepted, stored as given and resolved to GERMANY.
    assertTrue(Localization.INSTANCE.updateLocale("de"));
    assertEquals("de", SharedPrefs.getInstance().getLocale());
    assertSame(MeeTVLocale.GERMANY, Localization.getLocale());
    assertNull(MeeTVLocale.Companion.getByLocale(null));

    // getByInt returns only the listed minute values; 7 has none.
    assertSame(ReminderTime.MINUTE_15, ReminderTime.getByInt(15));
    assertNull(ReminderTime.getByInt(7));
    assertEquals("5 minutes before start", ReminderTime.MINUTE_5.getReminderString());
    assertEquals("At program start", ReminderTime.AT_START.getReminderString());
  }

  @Test
  public void oldChannelIdsAreKeptOrSwitchedToTheirSuccessorOnce() {
    onboarded(MeeTVLocale.NORWAY);
    // NRK1 and DR1HD are still offered; both sport ids now mean one channel; GONE has no
    // successor, and TV2 is no id of the new list though TV2NORGE holds it; DRHD's successor DR1
    // joins DR1HD, which holds it.
    ChannelHelper.INSTANCE.mergeNewAndOldChannelIds(
        Arrays.asList("NRK1", "TV2NSPORT2", "GONE", "TV2", "TV2PL2HD", "DR1HD", "DRHD"),
        Arrays.asList("TV2NORGE", "NRK1", "DR1HD"));
    // The kept and moved ids follow the old list's order, and the two sport ids give their new id
    // only once.
    assertEquals(Arrays.asList("NRK1", "tv-2-sport-2-norway--no-no-", "DR1HD", "DR1"),
        SharedPrefs.getInstance().getNewChannelList());
    // An old id inside its successor's id still moves to the successor.
    onboarded(MeeTVLocale.DENMARK);
    ChannelHelper.INSTANCE.mergeNewAndOldChannelIds(Arrays.asList("EUROSPORT"),
        Arrays.asList("MEETV_EUROSPORT_DK"));
    // The stored list is replaced, not extended: nothing from the Norwegian merge remains.
    assertEquals(Arrays.asList("MEETV_EUROSPORT_DK"), SharedPrefs.getInstance().getNewChannelList());
  }
}
