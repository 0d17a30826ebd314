/*
 * Exercises ApiHelper's Retrofit calls end to end under Robolectric. Each call gets an Answer
 * callback, and Answer.await polls through waitFor until either callback has run, then asserts
 * success. The first test onboards Norway and goes from the channel line-up to a time-windowed
 * guide, a genre list and two pages of search. The second checks that the site query parameter and
 * the X-Api-Key header follow the stored country, and that a call made before onboarding still
 * succeeds without the key. The third removes the active network and checks both the callback's
 * failure and the alert that the Popular tab shows.
 */
package no.melnetec.meetv.api;

import static no.melnetec.meetv.AppHarness.context;
import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import no.melnetec.meetv.AppTest;
import no.melnetec.meetv.R;
import no.melnetec.meetv.adapter.Channel;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.api.response.ChannelsResponse;
import no.melnetec.meetv.api.response.EventsResponse;
import no.melnetec.meetv.extensions.DateExtensionKt;
import no.melnetec.meetv.ui.ActivityMain;
import no.melnetec.meetv.ui.StartTest;
import no.melnetec.meetv.utils.MeeTVLocale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiTest extends AppTest {

  /** Keeps what a call answers; the answer arrives on the main looper. */
  static final class Answer<T> implements Callback<T> {
    /**
     * Set by onResponse and read by await and by waitFor predicates; null means no answer has
     * arrived yet.
     */
    Response<T> response;
    /**
     * Set by onFailure. The offline test reads it directly, because await would fail on it.
     */
    Throwable failure;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
      this.response = response;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
      failure = t;
    }

    /**
     * Returns only after one callback has run. A transport failure fails the test at assertNull
     * before the status is read, and a non-2xx status fails it at assertTrue, so callers can go on
     * to read the body.
     */
    Response<T> await() throws InterruptedException {
      waitFor(() -> response != null || failure != null);
      assertNull(failure);
      assertTrue(response.isSuccessful());
      return response;
    }
  }

  /** The given hour of the day {@code offset} days from today, local time. */
  private static Calendar day(int offset, int hour) {
    // Moves by whole calendar days from the current instant and then zeroes the time fields. So
    // day(1, 0) is tomorrow at 00:00:00.000 local time, and day(2, 6) is the day after that at
    // 06:00.
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, offset);
    day.set(Calendar.HOUR_OF_DAY, hour);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    return day;
  }

  @Test
  public void channelsWithEventsGenreListAndSearchPageComeFromTheStandIn() throws Exception {
    onboarded(MeeTVLocale.NORWAY);
    ApiHelper api = ApiHelper.getInstance();

    Answer<ChannelsResponse> lineUp = new Answer<>();
    api.getChannels(lineUp);
    List<String> ids = new ArrayList<>();
    // The expected list fixes both the membership and the order of the Norwegian line-up as the
    // server returns it.
    for (Channel channel : lineUp.await().body().getChannelList()) {
      ids.add(channel.getTextId());
    }
    assertEquals(Arrays.asList("fjord1", "fjord2", "nordlys", "sportnord", "filmplus"), ids);

    // Tomorrow 00:00 to 06:00 the day after, as the genre screens ask (always in the stand-in's days).
    Calendar from = day(1, 0);
    Calendar to = day(2, 6);
    // Both bounds are built in local time but sent as UTC strings; the checks below compare the
    // same instants in epoch milliseconds.
    String start = DateExtensionKt.getDateStringUtc(from);
    String end = DateExtensionKt.getDateStringUtc(to);
    Answer<ChannelsResponse> guide = new Answer<>();
    // The ids have spaces around the comma, yet exactly two channels, each with events, must come
    // back.
    api.getChannelsWithEvents(start, end, "fjord1 , sportnord", guide);
    List<Channel> channels = guide.await().body().getChannelList();
    assertEquals(2, channels.size());
    for (Channel channel : channels) {
      assertFalse(channel.getEventList().isEmpty());
      // The check is for overlap, not containment. An event running from 23:00 to 01:00 across the
      // window's start still passes, because it starts before to and finishes after from.
      for (Event event : channel.getEventList()) {
        assertTrue(event.getStartEpoch() < to.getTimeInMillis());
        assertTrue(event.getFinishEpoch() > from.getTimeInMillis());
      }
    }

    Answer<EventsResponse> sports = new Answer<>();
    // The ids are joined by plain commas. Every returned event must be in the sports genre and
    // belong to one of these five channels.
    api.getEventsForGenre(start, end, String.join(",", ids), Event.SPORTS, sports);
    List<Event> genreList = sports.await().body().getEventList();
    assertFalse(genreList.isEmpty());
    for (Event event : genreList) {
      assertEquals(Event.SPORTS, event.getGenreMajorId());
      assertTrue(ids.contains(event.getEventChannel().getTextId()));
    }

    Answer<EventsResponse> first = new Answer<>();
    // The arguments are query "nyhet", no date bounds, page size 3 and page 1. Every hit's
    // lower-cased title must contain the query.
    api.getSearchResults("nyhet", null, null, 3, 1, first);
    EventsResponse page = first.await().body();
    assertEquals(3, page.getEventList().size());
    for (Event event : page.getEventList()) {
      assertTrue(event.getTitle().toLowerCase().contains("nyhet"));
    }
    assertTrue(page.hasNext());
    Answer<EventsResponse> second = new Answer<>();
    // nextPage() supplies the following page number. The first event on that page must start no
    // earlier than the last event of page one and must be a different event, so the pages neither
    // go back in time nor repeat the boundary item.
    api.getSearchResults("nyhet", null, null, 3, page.nextPage(), second);
    Event next = second.await().body().getEventList().get(0);
    assertTrue(next.getStartEpoch() >= page.getEventList().get(2).getStartEpoch());
    assertFalse(next.getEventId() == page.getEventList().get(2).getEventId());
  }

  @Test
  public void requestsCarryTheStoredCountrysSiteAndKeyAndGoOnWithoutOne() throws Exception {
    Answer<EventsResponse> noCountry = new Answer<>();
    // No country has been onboarded yet in this test. The call still succeeds, but the raw request
    // carries no key header.
    ApiHelper.getInstance().getEventForEventId(1, noCountry);
    Response<EventsResponse> plain = noCountry.await();
    assertEquals(1, plain.body().getEventList().get(0).getEventId());
    assertNull(plain.raw().request().header("X-Api-Key"));

    onboarded(MeeTVLocale.DENMARK);
    Answer<ChannelsResponse> lineUp = new Answer<>();
    ApiHelper.getInstance().getChannels(lineUp);
    Response<ChannelsResponse> danish = lineUp.await();
    // These checks read the raw OkHttp request that actually went out, not the response body.
    assertEquals("ovi-dk", danish.raw().request().url().queryParameter("site"));
    assertEquals(MeeTVLocale.DENMARK.getApiKey(), danish.raw().request().header("X-Api-Key"));
    List<String> names = new ArrayList<>();
    for (Channel channel : danish.body().getChannelList()) {
      names.add(channel.getName());
    }
    assertEquals(Arrays.asList("Øresund 1", "Øresund 2", "Sport Syd", "Serie Max"), names);
  }

  @Test
  public void offlineCallsFailWithNoConnectivityAndTheScreenSaysSo() throws Exception {
    ActivityMain main = StartTest.startOnboarded(MeeTVLocale.NORWAY);
    // Clearing the shadow ConnectivityManager's active network makes the device look offline for
    // every call that follows.
    shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    String message = context().getString(R.string.internet_connection_alert_message);

    Answer<ChannelsResponse> lineUp = new Answer<>();
    ApiHelper.getInstance().getChannels(lineUp);
    // The test waits directly instead of calling await, because await would assert on the expected
    // failure.
    waitFor(() -> lineUp.failure != null || lineUp.response != null);
    assertTrue(lineUp.failure instanceof NoConnectivityException);
    // The failure's localized message is the same string resource that the screen shows to the
    // user.
    assertEquals(message, lineUp.failure.getLocalizedMessage());

    // The Popular tab asks for the top list and shows the failure in an alert.
    ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(1).performClick();
    // The alert can take several looper passes to appear, so the test waits until it is both
    // created and showing.
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog alert = ShadowDialog.getLatestDialog();
    // Runs any pending main-looper work before the message view is read.
    idle();
    assertEquals(message, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
  }
}
