package no.melnetec.meetv.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tagmanager.TagManager
import java.util.concurrent.TimeUnit
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.analytics.SContainerHolder
import no.melnetec.meetv.helpers.ChannelHelper
import no.melnetec.meetv.reminders.ReminderManager
import no.melnetec.meetv.ui.onboarding.ActivityConsent
import no.melnetec.meetv.utils.Localization
import no.melnetec.meetv.utils.SharedPrefs
import no.melnetec.meetv.utils.SynchronizationObserver
import no.melnetec.meetv.utils.Synchronizer

class ActivitySplash : AppCompatActivity(), SynchronizationObserver {

    private var synchronizer: Synchronizer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The count of 3 matches the three notifySync calls a launch with consent given makes: two
        // below and one from the Tag Manager callback; proceed runs only after all three.
        synchronizer = Synchronizer(3)
        synchronizer?.addObserver(this)

        // Without consent only the consent screen is started and the splash closes, so the main
        // screen never covers the choice; the consent screen goes on once the user has chosen.
        if (!SharedPrefs.getInstance().didShowNewConsentDialog()) {
            // Show consent window
            val intent = Intent(this, ActivityConsent::class.java)
            intent.putExtra("isOnBoarding", true)
            startActivity(intent)
            finish()

        } else {
            synchronizer?.notifySync()
            synchronizer?.notifySync()
        }

        initGoogleTagManager()

        AnalyticsHelper.getInstance()?.trackRegion(Localization.getLocale())
    }

    private fun switchFromOldApp() {
        Log.d("Splash Activity", "switchFromOldApp")
        ChannelHelper.switchOldToNewChannelList {
            synchronizer?.notifySync()
        }
        ReminderManager.resetOldReminderList()
    }

    private fun initGoogleTagManager() {
        val tagManager: TagManager = TagManager.getInstance(this)

        // The raw resource is the fallback container used when no newer one can be loaded.
        val pending = tagManager.loadContainerPreferNonDefault("GTM-XXXXXX", R.raw.gtm_59g4wz)
        // The callback fires within 2000 ms even if loading is still pending, so a slow network
        // delays the splash by at most about two seconds.
        pending.setResultCallback({ cHolder ->
            SContainerHolder.containerHolder = cHolder
            synchronizer?.notifySync()
        }, 2000, TimeUnit.MILLISECONDS)

    }

    private fun proceed() {
        val intent = Intent(this, ActivityMain::class.java)
        startActivity(intent)
        // Zero animations make the switch to the main screen look seamless; finish keeps the
        // splash off the back stack.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onSynced(synchronizer: Synchronizer) {
        proceed()
    }
}
