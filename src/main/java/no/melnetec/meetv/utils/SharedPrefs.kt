package no.melnetec.meetv.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatDelegate

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.api.model.AdScreen
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.api.model.Package
import no.melnetec.meetv.reminders.ReminderManager

/**
 * The app's stored state. Lists of objects are kept as Gson JSON strings.
 */
class SharedPrefs private constructor(context: Context) {

    /**
     * Every write below uses apply(): readers see the value at once and it reaches disk later.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Callers pass an anonymous TypeToken subclass so the list's element type survives erasure. A
     * missing key gives null, and a stored null, written as "null", reads back as null too.
     */
    private fun <T> readJson(key: String, type: TypeToken<T>): T? {
        val json = prefs.getString(key, null) ?: return null
        return gson.fromJson(json, type.type)
    }

    private fun writeJson(key: String, value: Any?) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    //region Country and consent

    /**
     * The code of the chosen MeeTVLocale, or null before a country has been chosen.
     */
    fun getLocale(): String? = prefs.getString(KEY_LOCALE, null)

    fun storeLocale(locale: String) {
        prefs.edit().putString(KEY_LOCALE, locale).apply()
    }

    fun didShowNewConsentDialog(): Boolean = prefs.getBoolean(KEY_DID_SHOW_NEW_CONSENT_DIALOG, false)

    fun setDidShowNewConsentDialog(didShow: Boolean) {
        prefs.edit().putBoolean(KEY_DID_SHOW_NEW_CONSENT_DIALOG, didShow).apply()
    }

    //endregion

    //region Navigation menu

    /**
     * The user's order of the navigation entries; MeeTVMenu.initialOrderedList until one is stored.
     */
    val menuList: ArrayList<MeeTVMenu>
        get() = readJson(KEY_MENU_LIST, object : TypeToken<ArrayList<MeeTVMenu>>() {})
            ?: MeeTVMenu.initialOrderedList

    fun storeMenuList(menuList: ArrayList<MeeTVMenu>) {
        writeJson(KEY_MENU_LIST, menuList)
    }

    //endregion

    //region Channels

    /**
     * The channel ids stored by older versions of the app, before the new-format ids.
     */
    fun getChannelList(): List<String?>? =
        readJson(KEY_CHANNEL_LIST, object : TypeToken<ArrayList<String?>>() {})

    /**
     * The user's channel ids in display order, or null when none are stored.
     */
    fun getNewChannelList(): List<String>? =
        readJson(KEY_NEW_CHANNEL_LIST, object : TypeToken<ArrayList<String>>() {})

    /**
     * Stores the text ids of the channels in their order and returns them.
     */
    fun storeNewChannelList(channelList: List<Channel>?): List<String> {
        val ids = ArrayList<String>()
        // A null list stores an empty one, so getNewChannelList then returns an empty list rather
        // than null.
        channelList?.forEach { ids.add(it.textId) }
        writeJson(KEY_NEW_CHANNEL_LIST, ids)
        return ids
    }

    /**
     * The list is stored as given, order and nulls included.
     */
    fun storeNewChannelListFromStringList(channelList: List<String?>) {
        writeJson(KEY_NEW_CHANNEL_LIST, channelList)
    }

    /**
     * The full channel list as last fetched from the API, the channels of the default package.
     */
    val defaultChannelList: List<Channel>?
        get() = readJson(KEY_DEFAULT_CHANNEL_LIST, object : TypeToken<ArrayList<Channel>>() {})

    fun storeDefaultChannelList(channelList: List<Channel>?) {
        writeJson(KEY_DEFAULT_CHANNEL_LIST, channelList)
    }

    val selectedPackageId: Int
        get() = prefs.getInt(KEY_SELECTED_PACKAGE_ID, Package.DEFAULT_ID)

    fun storeSelectedPackageId(packageId: Int) {
        prefs.edit().putInt(KEY_SELECTED_PACKAGE_ID, packageId).apply()
    }

    //endregion

    //region Reminders

    /**
     * The events that have a reminder set; a new list each call, so changes take effect only
     * through storeReminderList.
     */
    val reminderList: MutableList<Event>
        get() = readJson(KEY_REMINDER_LIST, object : TypeToken<ArrayList<Event>>() {}) ?: ArrayList()

    fun storeReminderList(reminderList: List<Event>) {
        writeJson(KEY_REMINDER_LIST, reminderList)
    }

    /**
     * After this reminderList returns an empty list.
     */
    fun resetReminderList() {
        prefs.edit().remove(KEY_REMINDER_LIST).apply()
    }

    /**
     * Minutes before an event's start at which its reminder fires.
     */
    var reminderNotificationTime: Int
        get() = prefs.getInt(KEY_REMINDER_TIME, ReminderManager.DEFAULT_TIME_BEFORE_NOTIFICATION)
        set(value) = prefs.edit().putInt(KEY_REMINDER_TIME, value).apply()

    /**
     * After this reminderNotificationTime is ReminderManager.DEFAULT_TIME_BEFORE_NOTIFICATION
     * again.
     */
    fun resetReminderTime() {
        prefs.edit().remove(KEY_REMINDER_TIME).apply()
    }

    //endregion

    //region Appearance

    /**
     * An AppCompatDelegate night mode; follows the system until the user picks one.
     */
    var appTheme: Int
        get() = prefs.getInt(KEY_APP_THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        set(value) = prefs.edit().putInt(KEY_APP_THEME, value).apply()

    /**
     * 1 standard, 2 dropdown, 3 tabs; see MeeTVMenu.getClazz.
     */
    var nowScreenType: Int
        get() = prefs.getInt(KEY_NOW_SCREEN_TYPE, 1)
        set(value) = prefs.edit().putInt(KEY_NOW_SCREEN_TYPE, value).apply()

    //endregion

    //region Ads

    val adControllerScreensV3: List<AdScreen>
        get() = readJson(KEY_AD_CONTROLLER_SCREENS_V3, object : TypeToken<ArrayList<AdScreen>>() {})
            ?: AdScreen.getInitialScreensSetupV3()

    val userUUID: String?
        get() = prefs.getString(KEY_USER_UUID, null)

    fun updateUserUUID(uuid: String) {
        prefs.edit().putString(KEY_USER_UUID, uuid).apply()
    }

    //endregion

    fun isDevEndpoint(): Boolean = prefs.getBoolean(KEY_DEV_ENDPOINT, false)

    fun setDevEndpoint(devEndpoint: Boolean) {
        prefs.edit().putBoolean(KEY_DEV_ENDPOINT, devEndpoint).apply()
    }

    companion object {
        /**
         * Tests write to this file and its keys directly, so renaming one means changing them too.
         */
        private const val PREFS_NAME = "meetv_prefs"

        private const val KEY_LOCALE = "locale"
        private const val KEY_DID_SHOW_NEW_CONSENT_DIALOG = "did_show_new_consent_dialog"
        private const val KEY_MENU_LIST = "menu_list"
        private const val KEY_CHANNEL_LIST = "channel_list"
        private const val KEY_NEW_CHANNEL_LIST = "new_channel_list"
        private const val KEY_DEFAULT_CHANNEL_LIST = "default_channel_list"
        private const val KEY_SELECTED_PACKAGE_ID = "selected_package_id"
        private const val KEY_REMINDER_LIST = "reminder_list"
        private const val KEY_REMINDER_TIME = "reminder_time"
        private const val KEY_APP_THEME = "app_theme"
        private const val KEY_NOW_SCREEN_TYPE = "now_screen_type"
        private const val KEY_AD_CONTROLLER_SCREENS_V3 = "ad_controller_screens_v3"
        private const val KEY_USER_UUID = "user_uuid"
        private const val KEY_DEV_ENDPOINT = "dev_endpoint"

        private var sInstance: SharedPrefs? = null

        /**
         * Called once from MeeTVApp; a later call replaces the instance.
         */
        @JvmStatic
        fun initialize(context: Context) {
            // The application context, so the singleton keeps no activity alive.
            sInstance = SharedPrefs(context.applicationContext)
        }

        /**
         * Throws IllegalStateException until initialize() has run.
         */
        @JvmStatic
        fun getInstance(): SharedPrefs = checkNotNull(sInstance) { "Call initialize() before getInstance()" }

        /**
         * The same as getInstance(), for Kotlin callers that read it as a property.
         */
        val instance: SharedPrefs
            /**
             * Without this name the getter would compile to getInstance() and clash with the
             * function above.
             */
            @JvmName("instance") get() = getInstance()
    }
}
