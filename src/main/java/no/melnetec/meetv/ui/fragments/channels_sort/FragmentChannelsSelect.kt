/*
 * Shows a searchable list of channels with header rows, in which selected channel IDs are marked.
 * setChannels may be called before or after the view exists: the adapter is built at once and
 * attached either right away or in onViewCreated. Every query change or submit in the SearchView
 * filters the adapter. From onStart until onDestroy the fragment receives EventBus messages that
 * add, remove or replace selected IDs in the adapter.
 */
package no.melnetec.meetv.ui.fragments.channels_sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.adapter.channel_management.ChannelSelectAdapter
import no.melnetec.meetv.events.channel_management.EventAddChannelID
import no.melnetec.meetv.events.channel_management.EventRemoveChannelID
import no.melnetec.meetv.events.channel_management.EventUpdateChannelIDs
import no.melnetec.meetv.ui.fragments.FragmentBase

import org.greenrobot.eventbus.Subscribe

class FragmentChannelsSelect : FragmentBase() {

    /**
     * Null until setChannels receives a non-null list; the event handlers below use !!, so they
     * need it to be set first.
     */
    private var mAdapter: ChannelSelectAdapter? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var searchView: SearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_channel_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView = view.findViewById(R.id.channelSelectRecyclerView)
        searchView = view.findViewById(R.id.searchView)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Both callbacks return false, so SearchView still performs its default handling after
            // the filter runs.
            override fun onQueryTextSubmit(query: String): Boolean {
                mAdapter?.filter?.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                mAdapter?.filter?.filter(newText)
                return false
            }
        })

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen row views ready for reuse before they go back to the shared
        // pool.
        mRecyclerView.setItemViewCacheSize(20)

        if (mRecyclerView.itemDecorationCount == 0) {
            val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            mRecyclerView.addItemDecoration(itemDecoration)
        }

        // The search box stays hidden until an adapter exists, so it cannot filter an empty list.
        mAdapter?.let {
            mRecyclerView.adapter = it
            it.notifyDataSetChanged()
            searchView.visibility = View.VISIBLE
        }
    }

    /**
     * Before onViewCreated only the adapter is kept, and onViewCreated attaches it. A null list
     * is ignored and keeps the current adapter.
     */
    fun setChannels(channelList: MutableList<Channel>?, selectedChannels: MutableList<String>) {
        if (channelList == null) return

        // addHeaders builds the list with header rows, and the adapter is created from that list.
        val list = ChannelSelectAdapter.addHeaders(channelList)
        mAdapter = ChannelSelectAdapter(list, selectedChannels)
        // If called before onViewCreated, it stops here; onViewCreated attaches the stored adapter
        // later.
        if (!::mRecyclerView.isInitialized) return
        mRecyclerView.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
        searchView.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()

        // Registration starts in onStart and lasts until onDestroy, so events are handled even
        // while the fragment is stopped.
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterEventBus()
    }

    @Subscribe
    fun onChannelAdd(event: EventAddChannelID) {
        // A null textID throws here, as does an event that arrives before setChannels has created
        // the adapter.
        mAdapter!!.add(event.textID!!)
    }

    @Subscribe
    fun onChannelRemove(event: EventRemoveChannelID) {
        mAdapter!!.remove(event.textID!!)
    }

    @Subscribe
    fun onChannelsUpdate(event: EventUpdateChannelIDs) {
        mAdapter!!.updateSelected(event.list)
    }

    override fun getScreenName(): String = "FragmentChannelsSelect"
}
