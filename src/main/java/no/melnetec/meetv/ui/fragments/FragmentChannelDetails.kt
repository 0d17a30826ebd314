/*
 * Shows one channel's schedule as day tabs. The channel and starting tab come from the arguments.
 * On phones the layout's toolbar becomes the action bar with an up button, and the activity title
 * is set to the channel name. A DaysPagerAdapter then fills a ViewPager that is linked to the
 * TabLayout.
 */
package no.melnetec.meetv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.adapter.DaysPagerAdapter
import no.melnetec.meetv.analytics.AnalyticsHelper

class FragmentChannelDetails : FragmentData() {

    /**
     * The first inflated view is kept and returned again whenever the fragment's view is
     * recreated.
     */
    private var fragmentView: View? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_channel_details, container, false)
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expects a Serializable "channel" and an optional "tabPosition", which defaults to the
        // first tab (0).
        arguments?.let {
            val channel = it.getSerializable("channel") as Channel?
            updateFragment(channel, it.getInt("tabPosition", 0))
            AnalyticsHelper.getInstance()?.pushChannelViewEvent(channel!!.textId)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    private fun setupTabs(channel: Channel?, tabPosition: Int) {
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = DaysPagerAdapter(requireActivity(), childFragmentManager, channel)
        // Keeps one day page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabs)
        tabLayout.setupWithViewPager(viewPager)

        // The current item is set after the tabs are linked, so the selected tab follows the start
        // position.
        viewPager.currentItem = tabPosition
    }

    private fun updateFragment(channel: Channel?, tabPosition: Int) {
        // On tablets the toolbar is left as it is.
        if (!isTablet(requireView())) {
            val toolbar = requireView().findViewById<Toolbar>(com.appsforenbedreverden.tvguide.R.id.toolbar)
            (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
            (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity?)?.supportActionBar?.setHomeButtonEnabled(true)
        }
        // The title comes from here because getTitle returns null, so FragmentData leaves the
        // activity title alone.
        requireActivity().title = channel?.name
        setupTabs(channel, tabPosition)
    }

    override fun getTitle(): String? = null

    /**
     * Empty, so resuming the fragment or swiping to refresh loads nothing here.
     */
    override fun updateData() {
    }

    override fun getScreenName(): String? {
        return null
    }

}
