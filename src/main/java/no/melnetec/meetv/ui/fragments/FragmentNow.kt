/*
 * Shows the user's channels with their program events in a list whose reference time can be moved
 * in half-hour steps, loading the data through chunked API requests. updateData asks ChannelHelper
 * for the user's channel ids. getChannelsWithEvents splits them into sublists and sends one
 * request per sublist, and storeChunkResults gathers the replies into tempList keyed by textId.
 * The Synchronizer observer then rebuilds mChannels in the user's order and hands it to the
 * adapter. A seek bar drives onProgressUpdate and onIsNowUpdate, which shift the adapter's
 * starting time and show or hide a snackbar that returns to the current time; on tablets a clicked
 * channel opens details through EventBus, on phones through ActivityChannelDetails.
 */
package no.melnetec.meetv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.adapter.NowAdapter
import no.melnetec.meetv.ads.AdsAdapter
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.response.ChannelsResponse
import no.melnetec.meetv.events.EventChannelChange
import no.melnetec.meetv.events.EventFragmentChange
import no.melnetec.meetv.extensions.getDateStringUtc
import no.melnetec.meetv.helpers.ChannelHelper
import no.melnetec.meetv.listeners.ChannelListCallback
import no.melnetec.meetv.listeners.RecyclerClickSupport
import no.melnetec.meetv.listeners.SeekBarUpdateListener
import no.melnetec.meetv.ui.ActivityChannelDetails
import no.melnetec.meetv.ui.ActivityChannelManagement
import no.melnetec.meetv.ui.ActivitySearch
import no.melnetec.meetv.utils.MeeTVMenu
import no.melnetec.meetv.utils.NetworkUtil
import no.melnetec.meetv.utils.SnackbarHelper
import no.melnetec.meetv.utils.SynchronizationObserver
import no.melnetec.meetv.utils.Synchronizer
import no.melnetec.meetv.utils.Utils
import no.melnetec.meetv.widget.ResetableSeekBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentNow : FragmentData(), SeekBarUpdateListener {

    private var fragmentView: View? = null
    /**
     * Null from the start of updateData until a load completes, so onResume only shows the seek
     * bar once a non-empty list exists.
     */
    var mChannels: MutableList<Channel>? = ArrayList()
    /**
     * Holds an adapter row position (realPosition from AdsAdapter), not an index into mChannels;
     * onChannelChange converts it back before reopening.
     */
    private var mLastClickPosition = 0
    private var nowAdapter: NowAdapter? = null
    private val timerHandler: Handler = Handler()
    private var timerRunnable: Runnable? = null
    private var seekBar: ResetableSeekBar? = null
    private var snackBar: Snackbar? = null
    /**
     * False while the seek bar points away from the current time; onResume uses it to restore the
     * snackbar after the fragment returns.
     */
    private var showingCurrent = true
    var mClickedChannel: Channel? = null
    /**
     * Collects channels from every chunk response keyed by textId, so a channel returned twice
     * keeps only the last copy.
     */
    var tempList: MutableMap<String, Channel>? = null
    /**
     * Keeps the user's channel order, which processTempData follows when it rebuilds mChannels
     * from the unordered map.
     */
    var channelIdList: List<String>? = null
    private var eventSync: Synchronizer? = null
    /**
     * Number of channel ids sent in each request; each sublist becomes one comma-joined request.
     */
    var chunkSize = 5

    override fun getTitle(): String = getString(MeeTVMenu.NOW.titleId)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity: AppCompatActivity = activity as AppCompatActivity
        activity.supportActionBar

        setHasOptionsMenu(true)

        // The inflated view is kept in a field and reused when the fragment's view is created
        // again, so the RecyclerView and its decorations persist.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_now, null)
            fragmentView = inflater.inflate(R.layout.fragment_now, container, false)
        }

        // On tablets the seek bar lives in this fragment's layout; otherwise it is taken from the
        // hosting activity, which is why onPause hides it.
        seekBar = if (isTablet(fragmentView)) {
            fragmentView!!.findViewById(R.id.resetableSeekBar)
        } else {
            activity.findViewById(R.id.resetableSeekBar)
        }
        seekBar?.setSeekBarUpdateListener(this)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The snackbar is built once per view and shown indefinitely while an off-now time is
        // displayed; its action clears the shift, resetting the seek bar, removing the list's
        // bottom padding and setting the starting time back to the current moment.
        snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG)
        snackBar?.duration = Snackbar.LENGTH_INDEFINITE
        SnackbarHelper.configSnackbar(requireContext(), snackBar!!)
        snackBar?.setAction(R.string.snackbar_wrongtime_action){
            showingCurrent = true
            snackBar?.dismiss()
            seekBar?.reset()
            view.findViewById<RecyclerView>(R.id.nowRecyclerView).setPadding(0,0,0,0)
            nowAdapter?.updateStartingTime(System.currentTimeMillis())
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_now, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menuEditChannel -> startActivityForResult(Intent(activity, ActivityChannelManagement::class.java), 100)

            R.id.menuNowSearch -> startActivity(Intent(activity, ActivitySearch::class.java))
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Full reload: the list is emptied and nulled, a fresh adapter is attached, and the channel
     * ids are fetched asynchronously while the seek bar and snackbar return to the current time at
     * once.
     */
    override fun updateData() {
        mChannels?.clear()
        mChannels = null
        seekBar?.visibility = View.GONE
        bindViews()
        setupChannelList()
        ChannelHelper.getUserChannels(object: ChannelListCallback{
            override fun success(channelIDs: List<String>) {
                getChannelsWithEvents(channelIDs)
            }
        })
        showingCurrent = true
        seekBar?.reset()
        // The reset reports the start of the current half hour; the reloaded list shows now.
        nowAdapter?.updateStartingTime(System.currentTimeMillis())
        snackBar?.dismiss()
        view?.findViewById<View>(R.id.nowRecyclerView)?.setPadding(0,0,0,0)
    }

    override fun onResume() {
        super.onResume()
        nowAdapter?.notifyDataSetChanged()

        // On tablets the details pane is restored for the last selected channel; posting to a
        // Handler defers the EventBus event until after the current resume work.
        if ((mChannels != null) && (mClickedChannel != null) && isTablet(fragmentView)) {
            Handler().post {
                EventBus.getDefault().post(getEventFragmentChange(mClickedChannel))
            }
        }
        setupUpdateTimer()

        if (mChannels != null) {
            if (mChannels!!.size > 0) {
                seekBar?.visibility = View.VISIBLE
            }
        }

        // The snackbar text is rebuilt from the seek bar's progress, so it names the same slot the
        // list shows.
        if (!showingCurrent && snackBar != null) {
            updateSnackBarText(seekBar!!.progress)
            snackBar?.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer here and restarting it in onResume keeps minute refreshes to the time
        // the fragment is in front.
        stopUpdateTimer()
        nowAdapter?.pauseAds()
        seekBar?.visibility = View.GONE
        snackBar?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        nowAdapter?.destroyAds()
    }

    /**
     * The delay is the time left in the current minute: at 12:34:20 it is (60 - 20) * 1000 = 40000
     * ms, so rows refresh near each minute boundary and the runnable re-posts itself with the same
     * rule.
     */
    private fun setupUpdateTimer() {
        timerRunnable = object : Runnable {
            override fun run() {
                nowAdapter!!.notifyDataSetChanged()
                timerHandler.postDelayed(this, ((60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000).toLong())
            }
        }
        timerHandler.postDelayed(timerRunnable!!, ((60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000).toLong())
    }

    /**
     * Passing null removes every pending callback and message on this handler, which ends the
     * self-reposting loop.
     */
    private fun stopUpdateTimer() {
        timerHandler.apply {
            if (timerRunnable != null) {
                removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Creates a new NowAdapter on every call; the divider is added only when the RecyclerView has
     * no decoration yet, because the retained view would otherwise stack dividers on each reload.
     */
    private fun setupChannelList() {
        val llm = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.nowRecyclerView)!!.layoutManager = llm

        nowAdapter = NowAdapter(requireContext())
        view!!.findViewById<RecyclerView>(R.id.nowRecyclerView)?.adapter = nowAdapter
        view!!.findViewById<RecyclerView>(R.id.nowRecyclerView)?.setHasFixedSize(true)

        if (view!!.findViewById<RecyclerView>(R.id.nowRecyclerView)!!.itemDecorationCount == 0) {
            val dividerItemDecoration = DividerItemDecoration(view!!.findViewById<RecyclerView>(R.id.nowRecyclerView)!!.context,
                    LinearLayoutManager.VERTICAL)
            dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divider))
            view!!.findViewById<RecyclerView>(R.id.nowRecyclerView)!!.addItemDecoration(dividerItemDecoration)
        }

        if (!isTablet(fragmentView)) {
            nowAdapter!!.clickedChannelId = "-1"
        }

        RecyclerClickSupport.addTo(view!!.findViewById(R.id.nowRecyclerView)!!).setOnItemClickListener(object : RecyclerClickSupport.OnItemClickListener {
            override fun onItemClicked(recyclerView: RecyclerView, position: Int, view: View) {
                openChannelDetailsScreen(position)
            }
        })
    }

    private fun bindViews() {}

    /**
     * Expects mChannels to hold at least one channel: the first becomes the default selection, and
     * on tablets its details are posted right away.
     */
    fun updateChannelList() {
        if (nowAdapter == null) {
            nowAdapter = NowAdapter(requireContext())
        }
        if(nowAdapter != null)
            nowAdapter!!.updateItems(mChannels)

        mClickedChannel = mChannels!![0]
        if (isTablet(fragmentView)) {
            EventBus.getDefault().post(getEventFragmentChange(mClickedChannel))
        }
        // The seek bar is shown only when the fragment is both visible and marked visible to the
        // user.
        if (userVisibleHint && isVisible) {
            if(seekBar != null)
                seekBar?.visibility = View.VISIBLE
        }
    }

    private fun getArg(channel: Channel?): Bundle {
        val args = Bundle()
        args.putSerializable("channel", channel)
        return args
    }

    /**
     * Each call creates a new FragmentChannelDetails carrying the channel under the "channel" key,
     * so every post replaces the details pane with a fresh instance.
     */
    private fun getEventFragmentChange(channel: Channel?): EventFragmentChange {
        return EventFragmentChange(FragmentChannelDetails().apply {
            arguments = getArg(channel)
        }, getString(R.string.title_channels))
    }

    /**
     * position is an index into mChannels; out-of-range values, such as one derived from a stale
     * click, are ignored.
     */
    private fun openChannelDetailsScreen(position: Int) {
        if (position < 0 || position >= mChannels!!.size) {
            return
        }

        val channel = mChannels!![position]
        if (isTablet(fragmentView)) {
            val recyclerView = view?.findViewById<RecyclerView>(R.id.nowRecyclerView)
            // On tablets the highlight methods and mLastClickPosition use the adapter row from
            // getItemPosition, while the channel itself comes from the mChannels index.
            val adapter = recyclerView?.adapter as AdsAdapter<*>
            val realPosition = adapter.getItemPosition(position)
            nowAdapter!!.setEventClicked(realPosition, channel.textId)
            // The previous row's highlight is removed only after a channel has already been
            // selected once.
            if (mClickedChannel != null) {
                nowAdapter!!.removeEventClick(mLastClickPosition)
            }
            mLastClickPosition = realPosition

            mClickedChannel = channel

            EventBus.getDefault().post(getEventFragmentChange(channel))
        } else {
            val intent = Intent(context, ActivityChannelDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable("channel", channel)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * The start and end times are computed once and shared by every chunk request, so all replies
     * cover the same window.
     */
    private fun getChannelsWithEvents(newChannelList: List<String>) {
        dataStartLoading()
        channelIdList = newChannelList
        val startEpoch = startEpoch
        val endEpoch = endEpoch
        val splitIds: MutableList<MutableList<String>> = Utils.splitListIntoSublists(channelIdList!!, chunkSize)

        // The Synchronizer is sized to the number of sublists, and every request reports to it
        // exactly once, from onResponse or onFailure.
        eventSync = Synchronizer(splitIds.size)
        eventSync!!.removeAllObservers()
        eventSync!!.recycle()
        eventSync!!.addObserver(object: SynchronizationObserver{
            override fun onSynced(synchronizer: Synchronizer) {
                // Results are dropped when the fragment is no longer attached to an activity or
                // context.
                if (activity != null) {
                    if (context == null)
                        return

                    // Without a connection needDataUpdate is set to flag that a reload is needed;
                    // an empty tempList after the requests gets the same treatment with a
                    // try-again alert.
                    if (!NetworkUtil.isOnline(fragmentView!!.context)) {// no connection
                        showAlert(getString(R.string.internet_connection_alert_message))
                        needDataUpdate = true
                    } else {
                        if (tempList?.isEmpty() == false) {
                                processTempData()
                                updateChannelList()
                        } else {
                            showAlert(getString(R.string.try_again_later))
                            needDataUpdate = true
                        }
                    }
                    dataFinishedLoading()
                }
            }
        })

        for(i in 0 until splitIds.size) {
            // A sublist such as ["a","b","c"] becomes the request parameter "a,b,c".
            val channelsString = TextUtils.join(",", splitIds[i])
            getChannelWithEvent(channelsString, startEpoch, endEpoch)
        }
    }

    /**
     * Local midnight today, formatted by getDateStringUtc.
     */
    private val startEpoch: String
        get() {
            val startDate = Calendar.getInstance()
            startDate[Calendar.HOUR_OF_DAY] = 0
            startDate[Calendar.MINUTE] = 0
            startDate[Calendar.SECOND] = 0
            return startDate.getDateStringUtc()
        }

    /**
     * Ten o'clock tomorrow in local time, so the request covers about 34 hours from today's
     * midnight.
     */
    private val endEpoch: String
        get() {
            val end = Calendar.getInstance()
            end.add(Calendar.DATE, 1)
            end[Calendar.HOUR_OF_DAY] = 10
            end[Calendar.MINUTE] = 0
            end[Calendar.SECOND] = 0
            return end.getDateStringUtc()
        }

    /**
     * Ids with no channel in any reply are skipped. tempList is replaced with an empty map
     * afterwards, so the next load starts from nothing.
     */
    private fun processTempData(){
        mChannels = ArrayList()
        for (id in channelIdList!!) {
            val channel = tempList!![id]
            if (channel != null) {
                mChannels!!.add(channel)
            }
        }
        tempList = HashMap()
    }

    private fun getChannelWithEvent(channelsString: String, startEpoch: String, endEpoch: String) {
        ApiHelper.getInstance().getChannelsWithEvents(startEpoch, endEpoch, channelsString,
                object : Callback<ChannelsResponse> {
                    override fun onResponse(call: Call<ChannelsResponse>, response: Response<ChannelsResponse>) {
                        // An unsuccessful response stores nothing but still reports to the
                        // Synchronizer, so the remaining chunks can complete the count.
                        if (response.isSuccessful) {
                            val body = response.body()
                            body?.apply {
                                storeChunkResults(channelList!!)
                            }
                        }
                        eventSync!!.notifySync()
                    }

                    override fun onFailure(call: Call<ChannelsResponse>, t: Throwable) {
                        eventSync!!.notifySync()
                        dataFinishedLoading()
                    }
                })
    }

    private fun storeChunkResults(chunkList: List<Channel>) {
        if (tempList == null)
            tempList = HashMap()
        for (channel in chunkList) {
            tempList!![channel.textId] = channel
        }
    }

    @Subscribe
    fun onChannelChange(event: EventChannelChange) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.nowRecyclerView)
        val adapter = recyclerView?.adapter as AdsAdapter<*>
        val position = adapter.getRealItemPosition(mLastClickPosition)
        openChannelDetailsScreen(position)
    }

    /**
     * progress counts half hours from midnight. now is the hour as a fraction, and total = now * 2
     * is the current half-hour count. At 14:15, now = 14.25 and total = 28.5; with progress 30 the
     * offset is (30 - 28.5) * 1800000 ms = 45 minutes, so the starting time becomes 15:00 plus 1
     * ms.
     */
    override fun onProgressUpdate(progress: Int, fromUser: Boolean) {
        val now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + Calendar.getInstance().get(Calendar.MINUTE)/60.0f
        val total = now / 30 * 60 //Every 30 mins
        nowAdapter?.updateStartingTime(System.currentTimeMillis() + ((progress-total)*60*60*500).toLong() + 1L)

        if (fromUser){
            updateSnackBarText(progress)
        }
    }

    /**
     * progress 30 gives "15:" and, being even, "00", so "15:00"; progress 49 wraps by % 24 to
     * "00:30".
     */
    private fun updateSnackBarText(progress: Int){
        val hour = String.format("%02d:", progress / 2 % 24)
        val minutes: String = if(progress % 2 == 0) "00" else "30"
        snackBar?.setText(getString(R.string.snackbar_wrongtime_message, hour + minutes))
    }

    /**
     * When the time is not now, the snackbar is shown and, on phones, the list gets bottom padding
     * equal to its height so the last rows stay reachable; a height of 0 (not yet laid out) falls
     * back to the content_bottom_padding dimension.
     */
    override fun onIsNowUpdate(isNow: Boolean) {
        if (isNow) {
            showingCurrent = true
            snackBar!!.dismiss()
            if (view?.findViewById<View>(R.id.nowRecyclerView) != null)
                view!!.findViewById<RecyclerView>(R.id.nowRecyclerView).setPadding(0,0,0,0)
        }else{
            showingCurrent = false
            snackBar!!.show()
            var size = snackBar!!.view.height
            if (size == 0)
                size = resources.getDimension(R.dimen.content_bottom_padding).toInt()
            if (!isTablet(fragmentView)){
                if (view?.findViewById<View>(R.id.nowRecyclerView) != null)
                    view!!.findViewById<RecyclerView>(R.id.nowRecyclerView).setPadding(0,0,0, size)
            }
        }
    }
    override fun getScreenName(): String {
        return "FragmentNow"
    }
}
