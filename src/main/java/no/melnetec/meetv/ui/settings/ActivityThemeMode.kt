/*
 * Lets the user choose between a light and a dark theme. On creation it pre-checks the radio
 * button matching the theme stored in SharedPrefs, and only then attaches the change listener.
 * Each selection applies the night mode app-wide through AppCompatDelegate.setDefaultNightMode,
 * which may recreate running activities. It also persists the mode and reports "dark" or "light"
 * to analytics.
 */
package no.melnetec.meetv.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.utils.SharedPrefs

class ActivityThemeMode : AppCompatActivity(), RadioGroup.OnCheckedChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_mode)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val actionBar = supportActionBar
        // Unlike the other settings screens, a null action bar is tolerated here and simply gets
        // no Up button.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        setTitle(R.string.title_select_theme)

        // This runs before the listener is attached, so restoring the stored choice neither
        // re-applies the theme nor sends a tracking event.
        setRadioButtonChecked()

        val rg = findViewById<RadioGroup>(R.id.radioGroup)
        rg.setOnCheckedChangeListener(this)
    }

    /**
     * theme is an AppCompatDelegate night-mode constant; only MODE_NIGHT_YES or MODE_NIGHT_NO are
     * passed in from this class.
     */
    private fun applyAndStoreTheme(theme: Int) {
        AppCompatDelegate.setDefaultNightMode(theme)
        SharedPrefs.getInstance().appTheme = theme
    }

    private fun setRadioButtonChecked() {
        val appTheme = SharedPrefs.getInstance().appTheme

        // Any other stored value, such as a follow-system mode, leaves both buttons unchecked.
        when (appTheme) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                findViewById<RadioButton>(R.id.light).isChecked = true
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                findViewById<RadioButton>(R.id.dark).isChecked = true
            }
        }
    }

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        // Ids other than dark and light, such as -1 when the group is cleared, are ignored.
        if (checkedId == R.id.dark) {
            onThemeChanged(true)
        } else if (checkedId == R.id.light) {
            onThemeChanged(false)
        }
    }

    private fun onThemeChanged(isDarkTheme: Boolean) {
        if (isDarkTheme) {
            applyAndStoreTheme(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            applyAndStoreTheme(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // A null AnalyticsHelper instance skips tracking, but the theme has already been applied
        // and stored.
        AnalyticsHelper.getInstance()?.trackThemeSelected(if (isDarkTheme) "dark" else "light")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.getInstance()?.logScreen(
            AnalyticsHelper.FirebaseScreen.THEME_PICKER,
            javaClass.simpleName
        )
    }
}
