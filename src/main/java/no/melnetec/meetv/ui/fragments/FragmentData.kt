/*
 * Base for fragments that load data. updateData runs on the first resume, on a swipe refresh, and
 * on the next resume after an EventReset. The fragment registers with EventBus on start and
 * unregisters on destroy. Subclasses call dataStartLoading and dataFinishedLoading around their
 * loads to drive the refresh spinner.
 */
package no.melnetec.meetv.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import no.melnetec.meetv.R
import no.melnetec.meetv.events.EventReset
import org.greenrobot.eventbus.Subscribe

abstract class FragmentData : FragmentBase() {

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Exposed as a plain field so Java subclasses can set it directly.
     */
    @JvmField
    protected var needDataUpdate = true

    protected abstract fun getTitle(): String?

    protected abstract fun updateData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null title leaves the activity title unchanged.
        getTitle()?.let {
            requireActivity().title = it
        }
        // Layouts without this view give null, and the spinner calls then do nothing.
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        mSwipeRefreshLayout?.let {
            it.setColorSchemeResources(R.color.colorPrimary)
            it.setOnRefreshListener {
                updateData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after loading, so later resumes skip updateData until it is set
        // again.
        if (needDataUpdate) {
            updateData()
            needDataUpdate = false
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe
    open fun onUpdatePackages(e: EventReset) {
        // Only marks the data as stale; the reload waits for the next onResume.
        needDataUpdate = true
    }

    protected open fun dataStartLoading() {
        mSwipeRefreshLayout?.isRefreshing = true
    }

    protected open fun dataFinishedLoading() {
        mSwipeRefreshLayout?.let { sRefreshLayout ->
            Handler().postDelayed({
                sRefreshLayout.isRefreshing = false
            }, 500)
        }
    }

}
