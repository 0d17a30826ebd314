/*
 * Sends app analytics to two sinks: a Tag Manager data layer and Firebase Analytics. Only one
 * instance exists; initialize() creates it once, and getInstance() returns null before that. The
 * push methods write an event or a key to the data layer and then dispatch it. The log and track
 * methods send a named Firebase event whose params are mostly action, value and sometimes order,
 * and write a debug log line first. pushFragmentScreenVisibleEvent is the one method that reports
 * to both sinks.
 */
package no.melnetec.meetv.analytics

import android.app.Activity
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log

import com.google.android.gms.tagmanager.DataLayer
import com.google.android.gms.tagmanager.TagManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

import no.melnetec.meetv.ui.fragments.IFragment
import no.melnetec.meetv.utils.MeeTVLocale

import kotlin.math.floor

/**
 * The private constructor means initialize() in the companion is the only way to build an
 * instance.
 */
class AnalyticsHelper private constructor(
    private val tagManager: TagManager,
    private val analytics: FirebaseAnalytics
) {

    object Event {
        const val SCREEN_VISIBLE = "screenVisible"
        const val CHANNEL_VIEW = "channelView"
        const val PROGRAM_VIEW = "programView"
        const val FEATURE_USED = "featureUsed"
        const val ADD_NOTIFICATION = "addNotification"
        const val REMOVE_NOTIFICATION = "removeNotification"
        const val SHOW_ADDITIONAL_PROGRAMS = "showAdditionalPrograms"
    }

    object Variable {
        const val SCREEN_NAME = "screenName"
        const val CHANNEL_ID = "channel id"
        const val EVENT_ID = "event id"
        const val FEATURE_NAME = "featureName"
        const val ENV = "environment"
        const val GA = "gaProperty"
    }

    /**
     * Each push and its dispatch run under the instance lock, so a push from another thread cannot
     * land between them.
     */
    @Synchronized
    fun pushEvent(event: String) {
        pushEvent(event, null)
    }

    @Synchronized
    fun pushEvent(event: String, labels: Map<String, Any>?) {
        // A null labels map is replaced with an empty DataLayer map, so pushEvent(event) sends the
        // event with no extra keys.
        tagManager.dataLayer.pushEvent(event, labels ?: DataLayer.mapOf())
        // Asks Tag Manager to send queued hits now instead of waiting for its own dispatch.
        tagManager.dispatch()
    }

    @Synchronized
    fun push(label: String, value: String?) {
        // Sets a data layer key without firing an event, so the value applies to later events.
        tagManager.dataLayer.push(label, value)
        tagManager.dispatch()
    }

    private fun pushScreenVisibleEvent(screenName: String?) {
        pushEvent(
            Event.SCREEN_VISIBLE,
            DataLayer.mapOf(Variable.SCREEN_NAME, screenName)
        )
    }

    /**
     * A screen is reported only when the fragment allows tracking and has a non-empty screen name.
     * In that case activity must be non-null, or the !! throws NullPointerException.
     */
    fun pushFragmentScreenVisibleEvent(activity: Activity?, iFragment: IFragment) {
        if (iFragment.allowGAScreenTracking() && !TextUtils.isEmpty(iFragment.getScreenName())) {
            pushScreenVisibleEvent(iFragment.getScreenName())
            // The screen class argument is null here, unlike logScreen, which passes one
            // explicitly.
            analytics.setCurrentScreen(activity!!, iFragment.getScreenName(), null)
        }
    }

    /**
     * A null channelId is still pushed as a null value, while the notification and feature methods
     * below drop null input.
     */
    fun pushChannelViewEvent(channelId: String?) {
        pushEvent(
            Event.CHANNEL_VIEW,
            DataLayer.mapOf(Variable.CHANNEL_ID, channelId)
        )
    }

    fun pushProgramViewEvent(eventId: String?) {
        pushEvent(
            Event.PROGRAM_VIEW,
            DataLayer.mapOf(Variable.EVENT_ID, eventId)
        )
    }

    fun pushAddNotificationEvent(eventId: String?) {
        // A null eventId sends nothing at all.
        if (eventId != null) {
            pushEvent(
                Event.ADD_NOTIFICATION,
                DataLayer.mapOf(Variable.EVENT_ID, eventId)
            )
        }
    }

    fun pushRemoveNotificationEvent(eventId: String?) {
        if (eventId != null) {
            pushEvent(
                Event.REMOVE_NOTIFICATION,
                DataLayer.mapOf(Variable.EVENT_ID, eventId)
            )
        }
    }

    fun pushShowAdditionProgramsEvent(channelId: String?) {
        if (channelId != null) {
            pushEvent(
                Event.SHOW_ADDITIONAL_PROGRAMS,
                DataLayer.mapOf(Variable.EVENT_ID, channelId)
            )
        }
    }

    fun pushFeatureUsedEvent(featureName: String?) {
        if (featureName != null) {
            pushEvent(
                Event.FEATURE_USED,
                DataLayer.mapOf(Variable.FEATURE_NAME, featureName)
            )
        }
    }

    fun pushEnvironmentValue(value: String?) {
        push(Variable.ENV, value)
    }

    fun pushGAPropertyValue(value: String?) {
        push(Variable.GA, value)
    }

    /**
     * Sends a Firebase screen_view using the enum's screenName. The extra channel param is added
     * only when chName is non-null.
     */
    fun logScreen(firebaseScreen: FirebaseScreen, screenClass: String, chName: String? = null) {
        Log.d("FirebaseScreenLog", "ScreenView - screenName: ${firebaseScreen.screenName}, screenClass: $screenClass")
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, firebaseScreen.screenName)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
            if (chName != null) {
                param("channel", chName)
            }
        }
    }

    fun trackRegion(meeTVLocale: MeeTVLocale?) {
        Log.d("FirebaseScreenLog", "trackRegion - region: ${meeTVLocale?.locale}")
        // A null locale is still logged but leaves the region user property unchanged.
        if (meeTVLocale != null) {
            analytics.setUserProperty("region", meeTVLocale.locale)
        }
    }

    fun trackThemeSelected(value: String) {
        Log.d("FirebaseScreenLog", "trackThemeSelected - value: $value")
        // Theme and country changes share the settings event name and differ only in the action
        // param.
        analytics.logEvent("settings") {
            param("action", "change_theme")
            param("value", value)
        }
    }

    fun trackCountryChange(value: String) {
        Log.d("FirebaseScreenLog", "trackCountryChange - value: $value")
        analytics.logEvent("settings") {
            param("action", "change_country")
            param("value", value)
        }
    }

    fun trackNotificationTimeChange(value: String) {
        Log.d("FirebaseScreenLog", "trackNotificationTimeChange - value: $value")
        analytics.logEvent("reminder_settings") {
            param("action", "change_time")
            param("value", value)
        }
    }

    fun trackEventOpenFromReminders(value: String, order: String) {
        Log.d("FirebaseScreenLog", "trackEventOpenFromReminders - value: $value, order: $order")
        // This shares the reminder_settings event name with the time and weekly changes, so the
        // action param is what separates them.
        analytics.logEvent("reminder_settings") {
            param("action", "open_event")
            param("value", value)
            param("order", order)
        }
    }

    /**
     * order is sent as a string param exactly as given; no parsing or numbering happens here.
     */
    fun trackOpenEvent(value: String, order: String) {
        Log.d("FirebaseScreenLog", "trackOpenEvent - value: $value, order: $order")
        analytics.logEvent("open_event") {
            param("action", "open_event")
            param("value", value)
            param("order", order)
        }
    }

    fun trackOpenChannelManagement() {
        Log.d("FirebaseScreenLog", "trackOpenChannelManagement")
        // Both header events use the same action, and the value param tells channel settings and
        // search apart.
        analytics.logEvent("header") {
            param("action", "open")
            param("value", "channel_settings")
        }
    }

    fun trackSearchOpen() {
        Log.d("FirebaseScreenLog", "trackSearchOpen")
        analytics.logEvent("header") {
            param("action", "open")
            param("value", "search")
        }
    }

    fun trackDaySelected(value: String, order: String) {
        Log.d("FirebaseScreenLog", "trackDaySelected - value: $value, order: $order")
        analytics.logEvent("day_picker") {
            param("action", "change_day")
            param("value", value)
            param("order", order)
        }
    }

    fun trackHourSelected(value: String) {
        Log.d("FirebaseScreenLog", "trackHourSelected - value: $value")
        analytics.logEvent("hour_picker") {
            param("action", "change_hour")
            param("value", value)
        }
    }

    fun trackBackToNow() {
        Log.d("FirebaseScreenLog", "trackBackToNow")
        // value repeats the action string, so this event fills the same action/value pair as
        // trackHourSelected.
        analytics.logEvent("hour_picker") {
            param("action", "back_to_now")
            param("value", "back_to_now")
        }
    }

    fun trackOpenChannel(channelName: String, order: String) {
        Log.d("FirebaseScreenLog", "trackOpenChannel - chName: $channelName, order: $order")
        analytics.logEvent("open_channel") {
            param("action", "open_channel")
            param("value", channelName)
            param("order", order)
        }
    }

    fun trackOpenNavigation(value: String, order: String) {
        Log.d("FirebaseScreenLog", "trackOpenNavigation - value: $value, order: $order")
        analytics.logEvent("navigation") {
            param("action", "open")
            param("value", value)
            param("order", order)
        }
    }

    fun trackReminder(value: String) {
        Log.d("FirebaseScreenLog", "trackReminder - value: $value")
        analytics.logEvent("reminder") {
            param("action", "set_reminder")
            param("value", value)
        }
    }

    fun trackReminderWeekly(value: String) {
        Log.d("FirebaseScreenLog", "trackReminderWeekly - value: $value")
        analytics.logEvent("reminder_settings") {
            param("action", "weekly")
            param("value", value)
        }
    }

    fun trackIMDB() {
        Log.d("FirebaseScreenLog", "trackIMDB")
        // These last three events carry only an action param and no value.
        analytics.logEvent("imdb") {
            param("action", "open")
        }
    }

    fun trackRelatedEvents() {
        Log.d("FirebaseScreenLog", "trackRelatedEvents")
        analytics.logEvent("related_events") {
            param("action", "open")
        }
    }

    fun trackShare() {
        Log.d("FirebaseScreenLog", "trackShare")
        analytics.logEvent("share") {
            param("action", "open")
        }
    }

    // Screens reported to Firebase as screen_view events
    enum class FirebaseScreen(val screenName: String) {
        CHANNELS_MANAGEMENT("channels_management"),
        NOW("now"),
        SERIES("series"),
        MOVIES("movies"),
        SPORTS("sports"),
        DOCUMENTARIES("documentaries"),
        POPULAR("popular"),
        NOTIFICATIONS("notifications"),
        CHANNEL_DETAILS("channel_details"),
        EVENT_DETAILS("event_details"),
        SEARCH("search"),
        SETTINGS("settings"),
        COUNTRY_PICKER("country_picker"),
        THEME_PICKER("theme_picker");
    }

    companion object {

        /**
         * Feature names reported through pushFeatureUsedEvent
         */
        const val FEATURE_USED_PERSONALIZED_ADS_ENABLED = "personalizedAds-enabled"
        const val FEATURE_USED_PERSONALIZED_ADS_DISABLED = "personalizedAds-disabled"
        const val FEATURE_USED_GDPR_NO_SHOW = "GDPR-NO_views"
        const val FEATURE_USED_GDPR_NO_CONFIRMATION = "GDPR-NO_confirmation"
        const val FEATURE_USED_GDPR_NO_READ_MORE = "GDPR-NO_readMore"
        const val FEATURE_USED_CHANNEL_SEARCH = "channelSearchUsage"

        private var sInstance: AnalyticsHelper? = null

        /**
         * Null until initialize() has run.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): AnalyticsHelper? = sInstance

        val instance: AnalyticsHelper?
            @JvmName("instance") get() = getInstance()

        @JvmStatic
        @Synchronized
        fun initialize(tagManager: TagManager, firebaseAnalytics: FirebaseAnalytics) {
            // A second call throws IllegalStateException, and no method clears sInstance, so the
            // first instance stays for the life of the process.
            if (sInstance != null) {
                throw IllegalStateException("Extra call to initialize analytics trackers")
            }
            sInstance = AnalyticsHelper(tagManager, firebaseAnalytics)
        }

        // Builds a map from alternating key/value arguments
        fun mapOf(vararg keyValue: String): Map<String, String> {
            // Built as an ArrayMap; when a key repeats, the later pair overwrites the earlier one.
            val result = ArrayMap<String, String>()
            // Zero or one argument yields an empty map.
            if (keyValue.size < 2) {
                return result
            }
            // For an odd count the trailing key is dropped: with args a,b,c,d,e, floor(5/2.0)=2
            // pairs, giving {a=b, c=d}.
            val pairCount = floor(keyValue.size / 2.0).toInt()
            for (i in 0 until pairCount) {
                result[keyValue[i * 2]] = keyValue[i * 2 + 1]
            }
            return result
        }
    }
}
