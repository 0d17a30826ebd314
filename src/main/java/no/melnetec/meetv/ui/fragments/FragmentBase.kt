/*
 * Base for the app's fragments. It reports the fragment as a visible screen to analytics on every
 * start. It also gives subclasses helpers for EventBus registration, tablet checks, alerts and
 * tracking event opens.
 */
package no.melnetec.meetv.ui.fragments

import androidx.fragment.app.Fragment
import android.view.View
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.utils.Alert
import no.melnetec.meetv.utils.Utils
import org.greenrobot.eventbus.EventBus

abstract class FragmentBase : Fragment(), IFragment {

    /**
     * Defaults to true; subclasses may override it to change the answer.
     */
    override fun allowGAScreenTracking(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.getInstance()?.pushFragmentScreenVisibleEvent(activity, this)
    }

    protected fun registerEventBus() {
        // The check avoids registering twice, which EventBus rejects with an exception, so this
        // can be called on every start.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    protected fun isTablet(view: View?): Boolean {
        // When the view is null, or has no context, the activity context is used instead.
        return Utils.isTablet(view?.context ?: activity)
    }

    protected fun isTablet(): Boolean {
        return Utils.isTablet(requireContext())
    }

    protected fun isSmallerTablet(view: View?): Boolean {
        return Utils.isSmallerTablet(view?.context ?: activity)
    }

    protected fun showAlert(message: String) {
        // The alert is skipped when the fragment is detached or not visible to the user.
        if (activity != null && userVisibleHint) {
            Alert.alert(activity)
                    .message(message)
                    .title(R.string.alert_title)
                    .show()
        }
    }

    protected open fun onEventClick(event: Event?, position: Int) {
        // A null event is ignored; the list position is tracked as text, so position 3 is sent as
        // "3".
        event ?: return
        AnalyticsHelper.getInstance()?.trackOpenEvent(event.title, position.toString())
    }
}
