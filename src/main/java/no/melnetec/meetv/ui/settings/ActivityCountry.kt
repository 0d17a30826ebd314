/*
 * Lets the user pick Norway or Denmark as the app's country, either from settings or as a
 * first-run picker. The "caller" extra decides which mode runs. In first-run mode, an already
 * stored locale skips the picker and goes straight to ActivitySplash. A selection stores the
 * locale, may reset the ad consent status to UNKNOWN and logs the change. It then posts EventReset
 * and, after 225 ms, either shows the consent dialog and finishes, or restarts at the splash
 * screen with the task cleared.
 */
package no.melnetec.meetv.ui.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.events.EventReset
import no.melnetec.meetv.ui.ActivitySplash
import no.melnetec.meetv.utils.ConsentHelper
import no.melnetec.meetv.utils.Localization
import no.melnetec.meetv.utils.MeeTVLocale

import org.greenrobot.eventbus.EventBus

class ActivityCountry : AppCompatActivity(), RadioGroup.OnCheckedChangeListener {
    private var isFromSettings: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // True only when the extra equals "settings"; a missing extra yields null, which compares
        // false.
        isFromSettings = "settings" == intent.getStringExtra("caller")

        // finishAffinity closes this activity and those below it in the task, so Back cannot
        // return here; returning early skips inflating a layout for a finishing activity.
        if (!isFromSettings && Localization.getLocale() != null) {
            startActivity(Intent(this, ActivitySplash::class.java))
            finishAffinity()

            return
        }

        // The theme is set before setContentView so the layout inflates without the theme's action
        // bar, leaving the toolbar to act as one.
        setTheme(R.style.AppThemeNoActionBar)
        setContentView(R.layout.activity_country)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        if (isFromSettings) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // Preselecting happens before the listener is attached, so checking the current
            // country does not fire onCheckedChanged and start the reset flow.
            setCurrentLocale()
        }

        setTitle(R.string.title_country)

        val rg = findViewById<RadioGroup>(R.id.radioGroup)
        rg.setOnCheckedChangeListener(this)
    }

    /**
     * Any locale other than NORWAY or DENMARK, including null, leaves both buttons unchecked.
     */
    private fun setCurrentLocale() {
        val locale = Localization.getLocale()

        when (locale) {
            MeeTVLocale.NORWAY -> findViewById<RadioButton>(R.id.norway).isChecked = true
            MeeTVLocale.DENMARK -> findViewById<RadioButton>(R.id.denmark).isChecked = true
            else -> {}
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        var regionName: String? = null
        val consentInformation = ConsentInformation.getInstance(this)

        // it was norway before, and now will be changed to denmark -> show consent
        val showNorwayConsent = Localization.getLocale() === MeeTVLocale.NORWAY

        // The old locale must be read before updateLocale changes it. Switching Norway to Denmark
        // resets consent to UNKNOWN, while a Denmark pick from any other prior locale keeps the
        // current status. Picking Norway always resets it.
        if (checkedId == R.id.denmark) {
            Localization.updateLocale(MeeTVLocale.DENMARK)
            regionName = MeeTVLocale.DENMARK.regionName
            if (showNorwayConsent) {
                consentInformation.consentStatus = ConsentStatus.UNKNOWN
            }
        } else if (checkedId == R.id.norway) {
            Localization.updateLocale(MeeTVLocale.NORWAY)
            regionName = MeeTVLocale.NORWAY.regionName
            consentInformation.consentStatus = ConsentStatus.UNKNOWN
        }

        // regionName stays null when checkedId matches neither button, so nothing is tracked.
        if (regionName != null) {
            AnalyticsHelper.getInstance()?.trackCountryChange(regionName)
        }

        // disable listener not to issue onCheckChange again
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(null)

        // The event goes to whatever subscribers are registered on the default bus, before the
        // delayed navigation runs.
        EventBus.getDefault().post(EventReset())
        // Handler() binds to the calling thread's looper, here the UI thread, so the runnable runs
        // there after 225 ms.
        Handler().postDelayed({
            if (isFromSettings) {
                // Both the acquired and the error callback finish, so the user returns to settings
                // whatever the consent outcome.
                ConsentHelper.showConsentDialogIfNeeded(this@ActivityCountry, object : ConsentHelper.Listener {
                    override fun onAcquired(status: ConsentStatus) {
                        finish()
                    }

                    override fun onError(error: String) {
                        finish()
                    }
                }, supportFragmentManager)
            } else {
                // In first-run mode the app restarts from the splash screen with the new locale,
                // and the task is cleared.
                startActivity(Intent(this@ActivityCountry, ActivitySplash::class.java))
                finishAffinity()
            }
        }, 225)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar Up arrow behaves exactly like Back.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume; when getInstance returns null, logging is skipped.
        AnalyticsHelper.getInstance()?.logScreen(
            AnalyticsHelper.FirebaseScreen.COUNTRY_PICKER,
            javaClass.simpleName
        )
    }
}
