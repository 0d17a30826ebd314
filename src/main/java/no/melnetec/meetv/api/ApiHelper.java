/*
 * Gives the whole app one shared object for starting network requests. initialize builds the two
 * Retrofit services from a Context, and it must run before getInstance returns anything but null.
 * Each request method fills in fixed arguments and, for most calls, the current locale's site ID,
 * then enqueues the call. The caller's Callback then receives the response or failure
 * asynchronously. The object also holds a consent SDK reference for other code to read.
 */
package no.melnetec.meetv.api;

import android.content.Context;

import com.belbebex.mobileconsents.CallbackMobileConsentSdk;

import java.util.Arrays;
import java.util.List;

import no.melnetec.meetv.api.request.TestRequest;
import no.melnetec.meetv.api.response.AdControllerResponse;
import no.melnetec.meetv.api.response.AppVersionResponse;
import no.melnetec.meetv.api.response.ChannelsResponse;
import no.melnetec.meetv.api.response.EventsResponse;
import no.melnetec.meetv.api.response.PackagesResponse;
import no.melnetec.meetv.api.response.TestResponse;
import no.melnetec.meetv.extensions.DateExtensionKt;
import no.melnetec.meetv.utils.Localization;

import retrofit2.Callback;

/**
 * This makes it easier to make api calls from anywhere within the app
 */
public class ApiHelper {

    /**
     * Null until initialize runs; calling initialize again replaces it with a new instance holding
     * newly built services.
     */
    private static ApiHelper INSTANCE;

    private final ApiService mApiService;
    private final MeeTVApiService mMeeTVApiService;
    /**
     * The constructor does not set this, so it stays null until setConsentSdk is called; none of
     * the request methods here read it.
     */
    private CallbackMobileConsentSdk mConsentSdk;

    private ApiHelper(Context context) {
        mApiService = ApiServiceGenerator.createService(context, ApiService.class);
        mMeeTVApiService = MeeTVApiGenerator.createService(context, MeeTVApiService.class);
    }

    /**
     * Builds both services at once from the given Context, so every later getInstance call reuses
     * them.
     */
    public static void initialize(Context context) {
        INSTANCE = new ApiHelper(context);
    }

    @SuppressWarnings("unused")
    public static ApiHelper getInstance() {
        return INSTANCE;
    }

    public void getAllPackages(Callback<PackagesResponse> callback) {
        mApiService.getAllPackages(1, 1000, Localization.getLocale().getSiteID()).enqueue(callback);
    }

    public void getAllChannels(Callback<ChannelsResponse> callback) {
        mApiService.allChannels(Localization.getLocale().getSiteID(), "250").enqueue(callback);
    }

    /**
     * Same as calling the two-argument overload with the bag name "default".
     */
    public void getChannels(Callback<ChannelsResponse> callback) {
        getChannels(callback, "default");
    }

    public void getChannels(Callback<ChannelsResponse> callback, String channelsBag) {
        mApiService.getChannelsForBag(channelsBag, Localization.getLocale().getSiteID()).enqueue(callback);
    }

    public void getChannelsWithEvents(String start, String end, String channels, Callback<ChannelsResponse> callback) {
        // Splits on commas and drops the spaces around them, so "a , b,c" gives [a, b, c].
        // Trailing empty entries are dropped, so "a,b," gives [a, b]. The result is a fixed-size
        // list view.
        List<String> channelsList = Arrays.asList(channels.split("\\s*,\\s*"));
        mApiService.getChannelsWithEvents(start, end, channelsList, 1600, 1, Localization.getLocale().getSiteID()).enqueue(callback);
    }

    public void getEventsForGenre(String dateTime, String endTime, String channels, int genreId, Callback<EventsResponse> callback) {
        // Uses the same comma split as getChannelsWithEvents, so channel IDs may be written with
        // spaces around the commas.
        List<String> channelsList = Arrays.asList(channels.split("\\s*,\\s*"));
        mApiService.getEventsForGenre(dateTime, endTime, channelsList, genreId, 1600, Localization.getLocale().getSiteID()).enqueue(callback);
    }

    public void getEventForEventId(int eventId, Callback<EventsResponse> callback) {
        mApiService.getEventForId(eventId).enqueue(callback);
    }

    public void getPopular(String channels, int count, Callback<EventsResponse> callback) {
        // Unlike the two methods above, this passes channels on as one unsplit string.
        mApiService.getPopular(channels, count, Localization.getLocale().getSiteID()).enqueue(callback);
    }

    public void getSearchResults(String search, String startepoch, String endepoch, int limit, int page, Callback<EventsResponse> callback){
        mApiService.getSearchResults(search, DateExtensionKt.getNowDateString(), limit, page, Localization.getLocale().getSiteID()).enqueue(callback);
    }

    public void getAdController(Callback<AdControllerResponse> callback, boolean tablet) {
        // Describes the device as "tablet" when the flag is true and "mobile" otherwise; this
        // variant sends no site ID.
        mApiService.getAdController("android", tablet ? "tablet" : "mobile").enqueue(callback);
    }

    public void getAdControllerV3(Callback<AdControllerResponse> callback, boolean tablet) {
        // Uses the same form-factor rule as getAdController, plus the current locale's site ID.
        mApiService.getAdControllerV3("android", tablet ? "tablet" : "mobile", Localization.getLocale().getSiteID()).enqueue(callback);
    }

    public void test(TestRequest test, Callback<TestResponse> callback) {
        mApiService.postTest(test).enqueue(callback);
    }

    @SuppressWarnings("unused")
    public void getAppVersion(Callback<AppVersionResponse> callback) {
        mApiService.getAppVersion().enqueue(callback);
    }

    @SuppressWarnings("unused")
    public CallbackMobileConsentSdk getConsentSdk() {
        return mConsentSdk;
    }

    public void setConsentSdk(CallbackMobileConsentSdk consentsSdk) {
        this.mConsentSdk = consentsSdk;
    }
}
