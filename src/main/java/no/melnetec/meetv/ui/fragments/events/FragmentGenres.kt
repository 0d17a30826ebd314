package no.melnetec.meetv.ui.fragments.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.EventPagerAdapter
import no.melnetec.meetv.ui.ActivityMain
import no.melnetec.meetv.ui.fragments.FragmentData
import no.melnetec.meetv.utils.SharedPrefs

/**
 * Base class for genre screens. Shows a view pager of events for a single genre.
 * Child classes supply the genre through genreId.
 *
 */
abstract class FragmentGenres : FragmentData() {

    private var mRootView: View? = null
    private var channelIdList: List<String>? = null
    private var tabLayout: TabLayout? = null

    private lateinit var viewPager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is kept across view recreation. When it is reused it is first removed from
        // its old parent, because a view can have only one parent.
        if (mRootView != null) {
            (mRootView!!.parent as? ViewGroup)?.removeView(mRootView)
        } else {
            mRootView = inflater.inflate(R.layout.fragment_genres, container, false)
        }

        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // the tabLayout object can be held outside the fragment, so it must be attached again when this fragment is shown
        if (tabLayout != null) {
            // tabLayout is only set in updateData, which also assigns viewPager, so the lateinit
            // is ready whenever this runs.
            tabLayout!!.setupWithViewPager(viewPager, false)
        }
    }

    override fun updateData() {
        val activity = activity as AppCompatActivity
        activity.supportActionBar
        setHasOptionsMenu(true)
        // tabLayout belongs to the activity on phones; on tablets it is part of this fragment's layout
        tabLayout = if (isTablet(mRootView)) {
            mRootView!!.findViewById(R.id.tabletTab)
        } else {
            (activity as ActivityMain).tabLayout
        }
        // setupTabs needs a non-null channel list and mRootView from onCreateView, so this must
        // run after the view exists.
        channelIdList = SharedPrefs.instance.getNewChannelList()
        bindViews(mRootView)
    }

    private fun bindViews(view: View?) {
        setupTabs(view)
    }

    private fun setupTabs(view: View?) {
        viewPager = view!!.findViewById(R.id.viewPager)
        val adapter = EventPagerAdapter(childFragmentManager, channelIdList!!, genreId)
        viewPager.adapter = adapter
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager.offscreenPageLimit = 1
    }

    abstract val genreId: Int
}
