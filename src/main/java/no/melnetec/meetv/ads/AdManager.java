/*
 * Creates ad views for the app's screens and loads them through Google Mobile Ads. A Screen value
 * is matched by its id against the AdScreen list stored in SharedPrefs, which supplies the ad
 * units and an optional content URL. Views are built with a fixed list of sizes and start out not
 * loaded. loadAd then marks a view loaded and builds its request from the stored user UUID,
 * Facebook and AdMob extras and the consent state. initDeviceID creates and saves that UUID, so it
 * should run before any ad request.
 */
package no.melnetec.meetv.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.melnetec.meetv.api.model.AdScreen;
import no.melnetec.meetv.api.model.Event;
import no.melnetec.meetv.utils.ConsentHelper;
import no.melnetec.meetv.utils.Localization;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.SharedPrefs;
import no.melnetec.meetv.widget.SmartAd;

public class AdManager {
    /**
     * Written only by setDeviceId, which initDeviceID calls with the stored or newly generated
     * user UUID.
     */
    public static String deviceId;
    private static final int MAX_ADS_TO_PRELOAD = 3;
    private static final String TEST_UNIT_ID = "YOUR_AD_UNIT_ID";
    private static final String[] TEST_DEVICES = new String[]{
            "FAD2629ED48F8E232F413F4B98C1518B",
            "151A4BF477A4BC8A13BDE9804A216432",
            "B3EEABB8EE11C2BE770B684D95219ECB",
            "730083BFD92EBB8C7FE7E05FE033EAC6",
    };

    /**
     * Each constant's id must equal an AdScreen name from the stored config for getAdScreen to
     * find that screen's ad setup.
     */
    public enum Screen {
        NOW("now"),
        POPULAR("popular"),
        CHANNEL_DETAILS("channel_details"),
        EVENT_DETAILS("event_details"),
        MOVIES("movies"),
        SPORTS("sports"),
        SERIES("series"),
        DOCUMENTARIES("documentaries"),
        UNKNOWN("unknown");

        private String id;

        Screen(String id) {
            this.id = id;
        }

        /**
         * Only the four Event genre constants map to a screen; any other genre id gives UNKNOWN.
         */
        public static Screen getByGenreId(int id) {
            switch (id) {
                case Event.MOVIES:
                    return MOVIES;
                case Event.SPORTS:
                    return SPORTS;
                case Event.DOCUMENTARIES:
                    return DOCUMENTARIES;
                case Event.SERIES:
                    return SERIES;
                default:
                    return UNKNOWN;
            }
        }
    }

    public static void setDeviceId(String deviceId) {
        AdManager.deviceId = deviceId;
    }

    /**
     * Returns true unconditionally, whatever the consent or config state.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Linear scan that keeps the first stored screen whose name equals the requested id, or
     * returns null when none matches.
     */
    public static AdScreen getAdScreen(Screen requestScreen) {
        AdScreen adScreen = null;
        for (AdScreen responseScreen : SharedPrefs.getInstance().getAdControllerScreensV3())
            if (requestScreen.id.equals(responseScreen.getName())) {
                adScreen = responseScreen;
                break;
            }
        return adScreen;
    }

    /**
     * Ad unit i of the screen goes to view i, so screen.getAdUnit must accept every index below
     * numberOfAds; zero or less yields an empty list.
     */
    static List<SmartAd> generateAdViewsForScreen(Context context, AdScreen screen, int numberOfAds) {
        List<SmartAd> adViews = new ArrayList<>();

        for (int i = 0; i < numberOfAds; i++) {
            SmartAd adView = new SmartAd(context);
            adView.setLoaded(false);
            // The same eight sizes as generateAdViewForScreen, so list-built and single views
            // accept the same creatives.
            adView.setAdSizes(new AdSize(320, 250),
                    AdSize.MEDIUM_RECTANGLE,
                    AdSize.BANNER,
                    new AdSize(300, 50),
                    new AdSize(320, 160),
                    new AdSize(320, 320),
                    new AdSize(320, 400),
                    AdSize.FLUID);
            adView.setAdUnit(screen.getAdUnit(i));
            adViews.add(adView);
        }

        return adViews;
    }

    public static SmartAd generateAdViewForScreen(Context context, AdScreen.AdUnit adUnit) {
        SmartAd adView = new SmartAd(context);
        adView.setLoaded(false);
        adView.setAdSizes(new AdSize(320, 250),
                AdSize.MEDIUM_RECTANGLE,
                AdSize.BANNER,
                new AdSize(300, 50),
                new AdSize(320, 160),
                new AdSize(320, 320),
                new AdSize(320, 400),
                AdSize.FLUID);
        adView.setAdUnit(adUnit);
        return adView;
    }

    /**
     * The loaded flag is set before loading, so repeat calls for the same view are no-ops; a null
     * view is ignored, but adScreen must not be null because generateRequest reads its content
     * URL.
     */
    public static void loadAd(SmartAd ad, AdScreen adScreen) {
        if (ad != null && !ad.isLoaded()) {
            ad.setLoaded(true);
            ad.loadAd(generateRequest(ad.getContext(), adScreen));
        }
    }

    private static AdManagerAdRequest generateRequest(Context context, AdScreen adScreen) {
        ArrayList<String> testDevices = new ArrayList<>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        adRequestBuilder.setPublisherProvidedId(SharedPrefs.getInstance().getUserUUID());
        //disabling the expandable privacy icon for the Facebook adapter
        Bundle bundle = new Bundle();
        bundle.putBoolean("native_ad_choices_icon_expandable", false);
        adRequestBuilder.addNetworkExtrasBundle(FacebookAdapter.class, bundle);

        // The content URL is optional and is added only when the screen config has one.
        if (adScreen.getContentUrl() != null) {
            adRequestBuilder.setContentUrl(adScreen.getContentUrl());
        }
        // In Norway npa is always "0"; elsewhere it is "0" only when consent is PERSONALIZED,
        // otherwise "1".
        boolean nonPersonalized = ((Localization.getLocale() != MeeTVLocale.NORWAY &&
                ConsentHelper.getStatus(context) != ConsentStatus.PERSONALIZED));
        String nonPersonalizedAds = nonPersonalized ? "1" : "0";
        Bundle extra_non_personal  = new Bundle();
        extra_non_personal.putString("npa",nonPersonalizedAds);
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extra_non_personal);
        // This replaces the global Mobile Ads configuration on every request, not just this one.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        return adRequestBuilder.build();
    }

    public static void initDeviceID()
    {
        // An existing stored UUID is reused, so the id stays the same across launches; it is saved
        // again either way.
        String id = SharedPrefs.getInstance().getUserUUID();
        if(id == null)
            id = UUID.randomUUID().toString();
        SharedPrefs.getInstance().updateUserUUID(id);
        setDeviceId(id);
    }
    private static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int aMessageDigest : messageDigest) {
                // Masking with 0xFF and OR-ing 0x100 forces three hex digits, and the substring
                // keeps the last two; byte 0x0A becomes 0x10A, "10a", then "0a".
                hexString.append(Integer.toHexString(aMessageDigest & 0xFF | 0x100)
                        .substring(1, 3));
            }
            return hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when MD5 is unavailable, so callers get null instead of an exception.
        return null;
    }
}
