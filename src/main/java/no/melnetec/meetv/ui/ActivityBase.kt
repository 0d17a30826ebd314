package no.melnetec.meetv.ui

import androidx.appcompat.app.AppCompatActivity
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.ui.fragments.IFragment

/**
 * The activity twin of FragmentBase: reports its screen by its class name.
 */
abstract class ActivityBase : AppCompatActivity(), IFragment {

    /**
     * e.g. "ActivityMain"; renaming a subclass changes the reported screen name.
     */
    override fun getScreenName(): String? {
        return javaClass.simpleName
    }

    override fun allowGAScreenTracking(): Boolean {
        return true
    }

    /**
     * Pushes the screen-visible event for this activity; subclasses call it where a page is shown.
     */
    protected fun logPage() {
        // Nothing is sent while AnalyticsHelper has no instance.
        AnalyticsHelper.getInstance()?.pushFragmentScreenVisibleEvent(this, this)
    }

    protected open fun onEventClick(event: Event?, position: Int) {
        // A null event is ignored and nothing is tracked.
        event ?: return
        // The position goes out as text, e.g. "3".
        AnalyticsHelper.getInstance()?.trackOpenEvent(event.title, position.toString())
    }
}
