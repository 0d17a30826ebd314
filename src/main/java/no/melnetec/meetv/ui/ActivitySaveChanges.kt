package no.melnetec.meetv.ui

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import no.melnetec.meetv.R
import no.melnetec.meetv.events.EventSaveChanges
import no.melnetec.meetv.utils.Alert
import org.greenrobot.eventbus.EventBus

/**
 * An editing screen with Up in its toolbar and a Save action. Save stores the changes through
 * saveChanges(), returns RESULT_OK, posts EventSaveChanges and closes the screen; Up acts as Back.
 */
abstract class ActivitySaveChanges : ActivityBase() {

    /**
     * Read in onPostCreate, so the subclass's layout must already hold this toolbar by then.
     */
    protected abstract fun getToolbar(): Toolbar

    protected abstract fun saveChanges()

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Subclasses set their layout in onCreate, so the toolbar can only be installed after it.
        setSupportActionBar(getToolbar())
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_SAVE -> {
                // Saved first, so the caller getting RESULT_OK and the EventSaveChanges
                // subscribers both read the stored changes.
                saveChanges()
                // Set before finish(), as a result set after it does not reach the caller.
                setResult(Activity.RESULT_OK)
                EventBus.getDefault().post(EventSaveChanges())
                finish()
                return true
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun showAlert(message: String?) {
        // Skipped once the screen is closing, as a dialog cannot be shown on it then.
        if (!isFinishing) {
            Alert.alert(this)
                    .message(message)
                    .title(R.string.alert_title)
                    .show()
        }
    }

    /**
     * Guarded because registering an already registered subscriber with EventBus throws.
     */
    protected fun registerEventBus() {
        // EventBus also throws for a class with no @Subscribe method, so only subclasses that
        // declare one may call this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val MENU_SAVE = Menu.FIRST
    }
}
