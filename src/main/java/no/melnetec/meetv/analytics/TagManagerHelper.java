/*
 * Sends app analytics to two places through one shared helper: the Google Tag Manager data layer
 * and Firebase Analytics. The helper must be created once with initialize() before any
 * getInstance() call. Its higher-level methods turn app actions into an event name plus a
 * one-entry parameter map. They all funnel into pushEvent or push, which write to the data layer
 * and then call dispatch. Screen visibility is the one case that is also reported to Firebase, as
 * the current screen.
 */
package no.melnetec.meetv.analytics;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import no.melnetec.meetv.ui.fragments.IFragment;

public final class TagManagerHelper {

    private TagManager tagManager;
    private FirebaseAnalytics analytics;

    /**
     * Holds the single instance for the process. It is set only by initialize() and read by
     * getInstance(), both synchronized on the class.
     */
    private static TagManagerHelper sInstance = null;

    public final static String FEATURE_USED_GDPR_NO_SHOW = "GDPR-NO_views";

    public final static String FEATURE_USED_GDPR_NO_CONFIRMATION = "GDPR-NO_confirmation";

    public final static String FEATURE_USED_GDPR_NO_READ_MORE = "GDPR-NO_readMore";

    public final static String FEATURE_USED_CHANNEL_SEARCH = "channelSearchUsage";

    public final static String FEATURE_USED_PERSONALIZED_ADS_ENABLED = "personalizedAds-enabled";

    public final static String FEATURE_USED_PERSONALIZED_ADS_DISABLED = "personalizedAds-disabled";

    public static synchronized void initialize(TagManager tagManager, FirebaseAnalytics analytics) {
        if (sInstance != null) {
            // A second call throws rather than replacing the trackers that callers of
            // getInstance() may already hold.
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        sInstance = new TagManagerHelper(tagManager, analytics);
    }

    public static synchronized TagManagerHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return sInstance;
    }

    private TagManagerHelper(TagManager tagManager, FirebaseAnalytics analytics) {
        this.tagManager = tagManager;
        this.analytics = analytics;
    }

    public synchronized void pushEvent(String eventString) {
        this.pushEvent(eventString, null);
    }

    /**
     * A null params becomes an empty data-layer map, so the data layer never receives null. The
     * push and its dispatch run under the instance lock, so two threads cannot interleave between
     * them.
     */
    public synchronized void pushEvent(String eventString, Map<String, Object> params) {
        DataLayer layer = this.tagManager.getDataLayer();
        if (params == null) params = DataLayer.mapOf();
        layer.pushEvent(eventString, params);
        this.tagManager.dispatch();
    }

    /**
     * Sets a persistent data-layer value rather than an event, then dispatches at once, just as
     * pushEvent does.
     */
    public synchronized void push(String fieldName, String value) {
        DataLayer layer = this.tagManager.getDataLayer();
        layer.push(fieldName, value);
        this.tagManager.dispatch();
    }

    /**
     * Builds a map from alternating key/value arguments.
     */
    public static Map<String, String> mapOf(String... pairs) {
        // Pairs are read as key then value, and a later duplicate key overwrites the earlier one.
        // With fewer than two arguments the map comes back empty.
        Map<String, String> map = new ArrayMap<>();
        if (pairs.length < 2) return map;
        // An odd trailing key is dropped. For ("a","1","b") the length is 3, so iterations is 1
        // and the loop runs only for i=0, giving {a=1}.
        int iterations = (int) Math.floor((float) pairs.length / 2);
        for (int i = 0; i < iterations * 2; i += 2) {
            map.put(pairs[i], pairs[i+1]);
        }
        return map;
    }


    /*
     * Higher level API
     */

    private void pushScreenVisibleEvent(String screenViewName) {
        this.pushEvent(
                Event.SCREEN_VISIBLE,
                DataLayer.mapOf(Variable.SCREEN_NAME, screenViewName));
    }

    public void pushFragmentScreenVisibleEvent(Activity activity, IFragment fragment) {
        // The event is skipped when the fragment opts out or its screen name is null or empty, so
        // neither tracker sees a nameless screen.
        if (!fragment.allowGAScreenTracking() || TextUtils.isEmpty(fragment.getScreenName())) {
            return;
        }

        this.pushScreenVisibleEvent(fragment.getScreenName());
        // The third argument is null, which gives Firebase no screen class override.
        this.analytics.setCurrentScreen(activity, fragment.getScreenName(), null);
    }

    public void pushChannelViewEvent(String channelId) {
        this.pushEvent(Event.CHANNEL_VIEW, DataLayer.mapOf(Variable.CHANNEL_ID, channelId));
    }

    public void pushProgramViewEvent(String eventId) {
        this.pushEvent(Event.PROGRAM_VIEW, DataLayer.mapOf(Variable.EVENT_ID, eventId));
    }

    public void pushAddNotificationEvent(String eventId) {
        // A null id makes the call do nothing, so no event is pushed without its id.
        if (eventId == null) return;
        this.pushEvent(Event.ADD_NOTIFICATION, DataLayer.mapOf(Variable.EVENT_ID, eventId));
    }

    public void pushRemoveNotificationEvent(String eventId) {
        if (eventId == null) return;
        this.pushEvent(Event.REMOVE_NOTIFICATION, DataLayer.mapOf(Variable.EVENT_ID, eventId));
    }

    public void pushShowAdditionProgramsEvent(String channelName) {
        if (channelName == null) return;
        this.pushEvent(Event.SHOW_ADDITIONAL_PROGRAMS, DataLayer.mapOf(Variable.EVENT_ID, channelName));
    }

    public void pushFeatureUsedEvent(String featureName) {
        if (featureName == null) return;
        this.pushEvent(Event.FEATURE_USED, DataLayer.mapOf(Variable.FEATURE_NAME, featureName));
    }

    public void pushEnvironmentValue(String environment) {
        this.push(Variable.ENV, environment);
    }

    public void pushGAPropertyValue(String gaPropertyId) {
        this.push(Variable.GA, gaPropertyId);
    }

    /**
     * These values are the event names sent through pushEvent, so changing one changes what the
     * data layer receives.
     */
    static class Event {

        static final String SCREEN_VISIBLE = "screenVisible";

        static final String CHANNEL_VIEW = "channelView";

        static final String PROGRAM_VIEW = "programView";

        static final String ADD_NOTIFICATION = "addNotification";

        static final String REMOVE_NOTIFICATION = "removeNotification";

        static final String SHOW_ADDITIONAL_PROGRAMS = "showAdditionalPrograms";

        static final String FEATURE_USED = "featureUsed";
    }



    /**
     * These values are the data-layer keys used for event parameters and for values set with
     * push().
     */
    static class Variable {

        static final String ENV = "environment";

        static final String SCREEN_NAME = "screenName";

        static final String CHANNEL_ID = "channel id";

        static final String EVENT_ID = "event id";

        static final String GA = "gaProperty";

        static final String FEATURE_NAME = "featureName";
    }
}
