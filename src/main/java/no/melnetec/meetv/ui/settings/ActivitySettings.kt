/*
 * Settings hub that wires each row to an action, mostly by launching other activities: the country
 * picker, theme picker, developer options and consent screen. Feedback, sharing and rating go
 * through Misc. onCreate also shows the version name and code from BuildConfig. It shows the
 * endpoint row only in the "develop" flavor and the rate row only when MeeTVApp.isRateAppAvailable
 * is true. Apart from the gdprPolicy view reference, the activity keeps no state of its own.
 */
package no.melnetec.meetv.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import no.melnetec.meetv.BuildConfig
import no.melnetec.meetv.MeeTVApp
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.helpers.Misc
import no.melnetec.meetv.ui.onboarding.ActivityConsent
import no.melnetec.meetv.utils.Localization
import no.melnetec.meetv.utils.MeeTVLocale
import no.melnetec.meetv.utils.SharedPrefs

class ActivitySettings : AppCompatActivity() {
    private var gdprPolicy: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! relies on setSupportActionBar having just installed the layout's toolbar as the
        // action bar.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setTitle(R.string.title_settings)

        gdprPolicy = findViewById(R.id.gdpr_policy)
        // Each lambda runs on the UI thread when its row is tapped.
        findViewById<View>(R.id.country).setOnClickListener { openCountrySelector() }
        findViewById<View>(R.id.theme).setOnClickListener { openThemeSelector() }
        findViewById<View>(R.id.restorePurchase).setOnClickListener { restorePurchase() }
        findViewById<View>(R.id.sendFeedback).setOnClickListener { Misc.sendFeedback(this) }
        findViewById<View>(R.id.shareApp).setOnClickListener { Misc.shareApp(this) }
        findViewById<View>(R.id.endpointSelect).setOnClickListener { openEndpointPicker() }

        findViewById<View>(R.id.gdpr_policy_button).setOnClickListener {
            // Only NORWAY takes the first branch; Denmark or a null locale calls openConsent.
            if (Localization.getLocale() == MeeTVLocale.NORWAY) {
                openNorwayConsent()
            } else {
                openConsent()
            }
        }

        findViewById<TextView>(R.id.appVersion).text = "App Version: ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"

        // The endpoint picker is only shown in the "develop" flavor; this build is "free"
        if (BuildConfig.FLAVOR == "develop") {
            // Visibility is set explicitly in both branches, so the layout's default for this row
            // has no effect.
            findViewById<View>(R.id.endpointSelect).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.endpointSelect).visibility = View.GONE
        }

        val rateButton = findViewById<View>(R.id.rate)
        rateButton.setOnClickListener { Misc.openInPlayStore(this) }
        // isRateAppAvailable is read once here, so a later change shows only when the activity is
        // recreated.
        rateButton.visibility = if (MeeTVApp.isRateAppAvailable) View.VISIBLE else View.GONE
    }

    private fun openEndpointPicker() {
        val intent = Intent(this, ActivityDeveloperOptions::class.java)
        startActivity(intent)
    }

    private fun openThemeSelector() {
        val intent = Intent(this, ActivityThemeMode::class.java)
        startActivity(intent)
    }

    private fun restorePurchase() {
    }

    private fun openNowDialog() {
        val buttons = arrayOf("Standard", "Dropdown", "Tab")
        val builder = MaterialAlertDialogBuilder(this, R.style.DialogStyle_SingleChoice)
        builder.setTitle("Now Screen (this will close the app)")
        builder.setSingleChoiceItems(buttons, checkedItem) { dialog, position ->
            setCheckedItem(position)
            finishAffinity()
        }

        val dialog = builder.create()
        dialog.show()
    }

    private val checkedItem: Int
        get() {
            var index = 0
            if (MeeTVApp.nowScreenType == 2) {
                index = 1
            } else if (MeeTVApp.nowScreenType == 3) {
                index = 2
            }
            return index
        }

    private fun setCheckedItem(position: Int) {
        var nowScreenType = 1
        if (position == 1) {
            nowScreenType = 2
        } else if (position == 2) {
            nowScreenType = 3
        }

        MeeTVApp.nowScreenType = nowScreenType
        SharedPrefs.getInstance().nowScreenType = nowScreenType
    }

    /**
     * Opens ActivityConsent with isOnBoarding set to false.
     */
    private fun openConsent() {
        val intent = Intent(this, ActivityConsent::class.java)
        intent.putExtra("isOnBoarding", false)
        startActivity(intent)
    }

    private fun openNorwayConsent() {
        val intent = Intent(this, ActivityConsent::class.java)
        intent.putExtra("isOnBoarding", false)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume; a null AnalyticsHelper instance means nothing is logged.
        AnalyticsHelper.getInstance()?.logScreen(
            AnalyticsHelper.FirebaseScreen.SETTINGS,
            javaClass.simpleName
        )
    }

    private fun openCountrySelector() {
        val intent = Intent(this, ActivityCountry::class.java)
        // The "settings" caller makes ActivityCountry show Up and preselect the current country.
        // After a pick it finishes back here instead of restarting the app at the splash screen.
        intent.putExtra("caller", "settings")
        startActivity(intent)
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
}
