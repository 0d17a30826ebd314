package no.melnetec.meetv.ui

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import no.melnetec.meetv.ui.fragments.FragmentChannelDetails

/**
 * Phone host for FragmentChannelDetails; the extras "channel" and "tabPosition" become its
 * arguments. On tablets the main screen shows that fragment in its detail pane instead.
 */
class ActivityChannelDetails : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = FragmentChannelDetails()
            // With no extras the fragment's arguments are null.
            fragment.arguments = intent.extras
            // Runs only on a fresh start, so at most one copy of the fragment sits in the content
            // view.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up behaves as Back, returning to whichever screen started this one.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
