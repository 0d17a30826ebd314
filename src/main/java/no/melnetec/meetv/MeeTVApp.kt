package no.melnetec.meetv

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.tagmanager.TagManager
import com.google.firebase.analytics.FirebaseAnalytics

import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.reminders.ReminderManager
import no.melnetec.meetv.utils.SharedPrefs

/**
 * Sets up the app-wide singletons once per process start, before any activity is created.
 */
class MeeTVApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // SharedPrefs comes first: the API service generators read it.
        SharedPrefs.initialize(this)
        ApiHelper.initialize(this)
        // AnalyticsHelper takes one initialize per process, and a process can create the
        // application more than once (as Robolectric does, one per test).
        if (AnalyticsHelper.getInstance() == null) {
            AnalyticsHelper.initialize(TagManager.getInstance(this), FirebaseAnalytics.getInstance(this))
        }
        ReminderManager.initialize(this)

        // The stored theme applies to every activity created after this, so it is set before any
        // is shown.
        AppCompatDelegate.setDefaultNightMode(SharedPrefs.getInstance().appTheme)
        // Read once at start; the stored value and this field stay apart until code sets both.
        nowScreenType = SharedPrefs.getInstance().nowScreenType
    }

    companion object {
        /**
         * Shows the rate row in the settings.
         */
        var isRateAppAvailable = false

        /**
         * The Now screen in use, loaded from SharedPrefs at start; see MeeTVMenu.getClazz.
         */
        var nowScreenType = 1

        /**
         * Makes the Series entry open FragmentWebViewSeries instead of FragmentSeries.
         */
        var webViewEnabled = false
    }
}
