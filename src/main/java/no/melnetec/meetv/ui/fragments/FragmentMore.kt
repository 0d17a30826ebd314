/*
 * Lists the navigation entries that don't fit in the main tab bar, followed by fixed Settings and
 * Edit navigation entries. The list is rebuilt in onResume and whenever an EventSaveChanges
 * arrives, using the saved menu order from SharedPrefs starting at the tab bar's maxTabItems.
 * Tapping an overflow entry logs it, asks ActivityMain to show that screen and sets the tab bar's
 * current item to -1. The two fixed entries each start an activity; the navigation editor is
 * started for a result through the host activity.
 */
package no.melnetec.meetv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.settings_more.MoreAdapter
import no.melnetec.meetv.adapter.settings_more.MoreListItem
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.events.EventSaveChanges
import no.melnetec.meetv.ui.ActivityMain
import no.melnetec.meetv.ui.ActivityNavigationSort
import no.melnetec.meetv.ui.settings.ActivitySettings
import no.melnetec.meetv.utils.MeeTVMenu
import no.melnetec.meetv.utils.SharedPrefs
import no.melnetec.meetv.widget.MeeTVTabNavigationView
import org.greenrobot.eventbus.Subscribe

class FragmentMore : FragmentData() {
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: MoreAdapter? = null

    override fun getTitle(): String {
        return getString(MeeTVMenu.MORE.titleId)
    }

    override fun getScreenName(): String? = "FragmentMore"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The list is built in code and fills the whole fragment; no layout is inflated.
        mRecyclerView = RecyclerView(requireContext())
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)
        return mRecyclerView
    }

    private fun setAdapter() {
        val list: MutableList<MoreListItem> = ArrayList()
        val main = activity as ActivityMain?
        val fragmentList = SharedPrefs.getInstance().menuList
        // Only menu entries from index maxTabItems upward are listed here. With 4 tab slots and 7
        // saved menus, indices 4 to 6 appear. If the menu has no more entries than slots, only the
        // two fixed entries remain.
        for (i in main?.navigationView!!.maxTabItems until fragmentList.size) {
            val item = MoreListItem(getString(fragmentList[i].titleId), fragmentList[i].drawableId)
            item.setOnMoreItemClickListener(View.OnClickListener {
                // i is captured per iteration, so each listener opens its own entry.
                val menu: MeeTVMenu = fragmentList[i]
                //track
                val ah = AnalyticsHelper.getInstance()
                ah?.trackOpenNavigation(requireContext().getString(menu.titleId), i.toString())

                //show screen
                main.setFragment(menu)
                val navigationView: MeeTVTabNavigationView? = main.navigationView
                // Passes -1 as the current tab, because the screen just shown was chosen from this
                // list rather than from a tab.
                navigationView?.setCurrentItem(-1, false)
            })
            list.add(item)
        }
        val settingsItem = MoreListItem(getString(R.string.title_settings), R.drawable.ic_nav_settings)
        settingsItem.setOnMoreItemClickListener(View.OnClickListener {
            //track
            val ah = AnalyticsHelper.getInstance()
            // The analytics positions continue past the menu indices: Settings reports
            // fragmentList.size and the navigation editor reports one more.
            ah?.trackOpenNavigation(
                requireContext().getString(MeeTVMenu.SETTINGS.titleId),
                fragmentList.size.toString()
            )

            //go
            requireActivity().startActivity(Intent(requireActivity(), ActivitySettings::class.java))
        })
        list.add(settingsItem)
        val sortingItem = MoreListItem(getString(R.string.title_edit_navigation), R.drawable.ic_navigation)
        sortingItem.setOnMoreItemClickListener(View.OnClickListener {
            //track
            val ah = AnalyticsHelper.getInstance()
            ah?.trackOpenNavigation(
                requireContext().getString(R.string.title_edit_navigation),
                (fragmentList.size + 1).toString()
            )

            //go
            requireActivity().startActivityForResult(
                Intent(requireActivity(), ActivityNavigationSort::class.java),
                ActivityNavigationSort.REQUEST_CODE
            )
        })
        list.add(sortingItem)
        mAdapter = MoreAdapter(requireContext(), list)
        // setAdapter runs on every resume and every save event, so the divider is added only while
        // none is present.
        if (mRecyclerView?.itemDecorationCount == 0) {
            val dividerItemDecoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divider))
            mRecyclerView?.addItemDecoration(dividerItemDecoration)
        }
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * Nothing to refresh here; onResume and the subscriber rebuild the list.
     */
    override fun updateData() {}

    /**
     * Rebuilds the list after a new navigation order is saved, since the overflow entries depend
     * on that order.
     */
    @Subscribe
    fun onNavigationViewChange(navigationSortUpdate: EventSaveChanges?) {
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        setAdapter()
    }
}
