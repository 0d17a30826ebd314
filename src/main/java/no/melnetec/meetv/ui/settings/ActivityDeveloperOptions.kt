/*
 * Builds the whole screen in code from one padded switch. Its label is the dev endpoint from
 * BuildConfig and its starting state comes from SharedPrefs. Each toggle writes straight back to
 * SharedPrefs, so there is no save step.
 */
package no.melnetec.meetv.ui.settings

import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import no.melnetec.meetv.BuildConfig
import no.melnetec.meetv.R
import no.melnetec.meetv.utils.SharedPrefs

/**
 * One switch that chooses the dev API endpoint. Only the develop flavor reads the choice.
 */
class ActivityDeveloperOptions : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settings_endpoint)

        val endpointSwitch = SwitchCompat(this)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_normal)
        endpointSwitch.setPadding(padding, padding, padding, padding)
        endpointSwitch.text = BuildConfig.API_ENDPOINT_DEV
        // The state is set before the listener is attached, so the stored value is not written
        // back on creation.
        endpointSwitch.isChecked = SharedPrefs.getInstance().isDevEndpoint()
        endpointSwitch.setOnCheckedChangeListener { _, isChecked -> SharedPrefs.getInstance().setDevEndpoint(isChecked) }
        // The switch is itself the content view: full width, and only as tall as its text and
        // padding.
        setContentView(endpointSwitch, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
