/*
 * Shows a drag-reorderable list of channels and keeps it in step with channel add, remove and
 * update events from the event bus. Channels arrive through setChannels, which may run before the
 * view exists; the list and selection are stored and replayed in onViewCreated. Each setChannels
 * call builds a new ChannelSortAdapter and an ItemTouchHelper wrapped around it, and onStartDrag
 * hands drags to that helper. The bus is registered in onStart and unregistered in onDestroy. The
 * bus handlers assume an adapter already exists.
 */
package no.melnetec.meetv.ui.fragments.channels_sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.adapter.channel_management.ChannelSortAdapter
import no.melnetec.meetv.adapter.helper.OnStartDragListener
import no.melnetec.meetv.adapter.helper.SimpleItemTouchHelperCallback
import no.melnetec.meetv.events.channel_management.EventAddChannelID
import no.melnetec.meetv.events.channel_management.EventRemoveChannelID
import no.melnetec.meetv.events.channel_management.EventUpdateChannelIDs
import no.melnetec.meetv.ui.fragments.FragmentBase

import org.greenrobot.eventbus.Subscribe

class FragmentChannelsSort : FragmentBase(), OnStartDragListener {

    private lateinit var mRecyclerView: RecyclerView
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mAdapter: ChannelSortAdapter? = null
    private var channelList: List<Channel>? = null

    private var selectedChannels: List<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_channel_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView = view.findViewById(R.id.channelSortRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.setItemViewCacheSize(20)
        // The divider is added only when the list has no decoration yet, so it is never drawn
        // twice.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(DividerItemDecoration(activity, LinearLayoutManager.VERTICAL))
        }

        //If someone did setChannels() before view was inflated
        if (channelList != null && selectedChannels != null) {
            setChannels(channelList, selectedChannels!!)
        }
    }

    /**
     * A null channelList is ignored and keeps the previous adapter. Each call replaces the adapter
     * and swaps the ItemTouchHelper for one built around it.
     */
    fun setChannels(channelList: List<Channel>?, selectedChannels: List<String>) {

        if (channelList == null) {
            return
        }

        this.channelList = channelList
        this.selectedChannels = selectedChannels

        mAdapter = ChannelSortAdapter(this, channelList, selectedChannels)
        // Before onViewCreated the rest is deferred: onViewCreated replays this call.
        if (!::mRecyclerView.isInitialized) return
        mRecyclerView.adapter = mAdapter

        val callback = SimpleItemTouchHelperCallback(mAdapter!!)
        // Detaches the previous helper first, so its callback, still bound to the old adapter,
        // stops receiving touches on this RecyclerView.
        mItemTouchHelper?.attachToRecyclerView(null)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper!!.attachToRecyclerView(mRecyclerView)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // Requires that setChannels has attached a helper and that the holder is non-null;
        // otherwise the !! throws.
        mItemTouchHelper!!.startDrag(viewHolder!!)
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Null until setChannels has created an adapter; otherwise the adapter supplies the current
     * user-arranged order.
     */
    val sortedChannelList get() = mAdapter?.getSortedChannelList()

    @Subscribe
    fun onChannelAdd(event: EventAddChannelID) {
        // Needs an adapter from setChannels and a non-null textID, or the !! throws; the same
        // holds for the remove and update handlers.
        mAdapter!!.add(event.textID!!)
    }

    @Subscribe
    fun onChannelRemove(event: EventRemoveChannelID) {
        mAdapter!!.remove(event.textID!!)
    }

    @Subscribe
    fun onChannelsUpdate(event: EventUpdateChannelIDs) {
        // Stores the new selection so a later replay in onViewCreated rebuilds the adapter with
        // the latest list rather than the original one.
        selectedChannels = event.list
        mAdapter!!.updateList(event.list)
    }

    override fun getScreenName() = "FragmentChannelsSort"
}
