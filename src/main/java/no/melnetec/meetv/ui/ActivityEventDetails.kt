package no.melnetec.meetv.ui

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import no.melnetec.meetv.ui.fragments.FragmentEventDetails
import no.melnetec.meetv.utils.SharedPrefs

/**
 * Phone host for FragmentEventDetails, which gets this intent's extras ("event" and/or "eventId")
 * as its arguments. Returns RESULT_OK when the stored reminders changed while it was open, so the
 * reminders list reloads.
 */
class ActivityEventDetails : AppCompatActivity() {

    private var remindersAtStart: List<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken again on every creation, a rotation included, so changes made before a rotation
        // stop counting.
        remindersAtStart = reminderIds()

        if (savedInstanceState == null) {
            val fragment = FragmentEventDetails()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Compared as ordered lists: a reminder added, removed or moved counts; no change leaves
        // the result at RESULT_CANCELED.
        if (reminderIds() != remindersAtStart) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    /**
     * Ids only, so edits to a reminder's other fields do not count as a change.
     */
    private fun reminderIds() = SharedPrefs.getInstance().reminderList.map { it.eventId }
}
