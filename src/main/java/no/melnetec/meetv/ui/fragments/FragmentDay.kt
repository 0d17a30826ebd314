/*
 * Shows one channel's programme listing for a single day, fetched from the API for a day offset
 * passed in the fragment arguments. onViewCreated reads the arguments once, starts the request and
 * sets up the RecyclerView and its adapter. When the response arrives, the events go to the
 * adapter and the list scrolls to the event now airing. Tapping a row posts a fragment-change
 * event on tablets and starts a details activity otherwise. The adapter's ads follow the lifecycle
 * and the visibility hint: they preload when the page is visible, pause when it is paused or
 * hidden, and are destroyed in onDestroy.
 */
package no.melnetec.meetv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.ChannelDetailsAdapter
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.api.response.ChannelsResponse
import no.melnetec.meetv.events.EventFragmentChange
import no.melnetec.meetv.extensions.getDateStringUtc
import no.melnetec.meetv.listeners.RecyclerClickSupport
import no.melnetec.meetv.ui.ActivityEventDetails
import no.melnetec.meetv.utils.EventTimeUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentDay : FragmentBase() {
    /**
     * This also marks whether the arguments have been read. It stays null until the first
     * onViewCreated.
     */
    private var dayIndex: Int? = null
    private var channelId: String? = null
    private var channelText: String? = null
    private var channelLogo: String? = null
    private var fragmentView: View? = null
    private var detailRecyclerView: RecyclerView? = null
    private var channelDetailsAdapter: ChannelDetailsAdapter? = null

    /**
     * Each successful response replaces this with the first channel's events. The click handler
     * and the scroll logic read it.
     */
    private var eventList: List<Event>? = ArrayList()

    override fun getScreenName(): String? = "FragmentDay"

    override fun allowGAScreenTracking(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and returned again when the view is recreated, so the same
        // hierarchy and RecyclerView are reused.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_channel_details_day, container, false)
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first pass reads the arguments; later calls reuse the stored values. The fetch
        // and bindViews still run on every call.
        if (dayIndex == null) {
            dayIndex = arguments!!.getInt("day_index")
            channelId = arguments!!.getString("channel_id")
            channelText = arguments!!.getString("channel_text")
            channelLogo = arguments!!.getString("channel_logo")
        }
        fetchDataForSelectedFragment(dayIndex!!)
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row when the screen comes back into the foreground.
        channelDetailsAdapter!!.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        channelDetailsAdapter!!.pauseAds()
    }

    /**
     * The hint can arrive before the adapter exists, hence the null checks. The adapter is created
     * in setupChannelDetailsList or updateEventList.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            if (channelDetailsAdapter != null) {
                channelDetailsAdapter!!.enablePreload(true)
            }
        } else {
            if (channelDetailsAdapter != null) {
                channelDetailsAdapter!!.pauseAds()
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        channelDetailsAdapter!!.destroyAds()
    }

    private fun bindViews() {
        detailRecyclerView = fragmentView!!.findViewById<RecyclerView>(R.id.detailRecyclerView)
        setupChannelDetailsList()
    }

    private fun setupChannelDetailsList() {
        val layoutManager = LinearLayoutManager(context)
        detailRecyclerView!!.layoutManager = layoutManager
        channelDetailsAdapter = ChannelDetailsAdapter(requireContext())
        detailRecyclerView!!.adapter = channelDetailsAdapter
        // setupChannelDetailsList runs again on the reused RecyclerView, so this guard keeps the
        // divider from being added a second time.
        if (detailRecyclerView!!.itemDecorationCount == 0) {
            val dividerItemDecoration = DividerItemDecoration(detailRecyclerView!!.context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divider))
            detailRecyclerView!!.addItemDecoration(dividerItemDecoration)
        }
        RecyclerClickSupport.addTo(detailRecyclerView!!)
            .setOnItemClickListener(object : RecyclerClickSupport.OnItemClickListener {
                override fun onItemClicked(recyclerView: RecyclerView?, position: Int, v: View?) {
                    openEventDetailsScreen(position)
                }
            })
    }

    private fun getArg(event: Event): Bundle {
        val arg = Bundle()
        arg.putSerializable("event", event)
        return arg
    }

    private fun getEventFragmentChange(event: Event): EventFragmentChange {
        val detailsFragment: Fragment = FragmentEventDetails()
        detailsFragment.arguments = getArg(event)
        return EventFragmentChange(detailsFragment, null)
    }

    private fun openEventDetailsScreen(position: Int) {
        // The tapped row's position indexes eventList directly. A null list makes the tap do
        // nothing.
        val event = if (eventList == null) null else eventList!![position]
        if (event == null) {
            return
        }

        //track
        val ah = AnalyticsHelper.getInstance()
        ah?.trackOpenEvent(event.title, position.toString())

        // Channel details are copied onto the event only when all three arguments are present.
        if (channelText != null && channelId != null && channelLogo != null) {
            event.setEventChannel(channelText!!, channelId!!, channelLogo!!)
        }
        // On tablets the details fragment is posted on the EventBus for the host to place. On
        // other devices a separate activity receives the serialized event.
        if (isTablet(fragmentView)) {
            EventBus.getDefault().post(getEventFragmentChange(event))
        } else {
            val intent = Intent(context, ActivityEventDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable("event", event)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * page is a day offset from today. For example, dayIndex 2 on the 10th asks for the 12th at
     * 00:00:00 through the 13th at 06:00:00 local time, both formatted by getDateStringUtc.
     */
    private fun fetchDataForSelectedFragment(page: Int) {
        val dateForPage = Calendar.getInstance()
        dateForPage.add(Calendar.DAY_OF_MONTH, page)
        // The start must be read first, because getEndEpoch changes the same Calendar by adding a
        // day.
        val startDate = getStartEpoch(dateForPage)
        val endDate = getEndEpoch(dateForPage)
        getEvents(startDate, endDate)
    }

    private fun getEvents(startDate: String, endDate: String) {
        ApiHelper.getInstance().getChannelsWithEvents(startDate, endDate, channelId,
            object : Callback<ChannelsResponse> {
                override fun onResponse(call: Call<ChannelsResponse>, response: Response<ChannelsResponse>) {
                    if (response.isSuccessful) {
                        // Only the first channel in the response is used; the request is limited
                        // to channelId.
                        eventList = response.body()!!.getChannelList()!![0].eventList
                        updateEventList()
                    } else if (isAdded) {
                        showAlert(getString(R.string.try_again_later))
                    }
                }

                override fun onFailure(call: Call<ChannelsResponse>, t: Throwable) {
                    showAlert(t.localizedMessage)
                }
            })
    }

    fun updateEventList() {
        if (channelDetailsAdapter == null) {
            channelDetailsAdapter = ChannelDetailsAdapter(requireContext())
        }
        // Ads preload only while this page is the one visible to the user.
        channelDetailsAdapter!!.enablePreload(userVisibleHint)
        // The in-progress index goes along with the items. It is -1 when no event is airing.
        channelDetailsAdapter!!.updateItems(eventList, startingEventPosition)
        detailRecyclerView!!.destroyDrawingCache()
        scrollToEventInProgress()
    }

    /**
     * Attempts to find index of event in progress
     * @return index of event in list or -1 if not found
     */
    private val startingEventPosition: Int
        get() {
            // Returns -1 when EventTimeUtils finds no current event; otherwise returns that
            // event's index in eventList.
            val inProgressEvent = EventTimeUtils.findCurrentEvent(eventList) ?: return -1
            return eventList!!.indexOf(inProgressEvent)
        }

    private fun scrollToEventInProgress() {
        val index = startingEventPosition
        // The bounds check skips scrolling when nothing is in progress and the index is -1.
        if ((index >= 0) && index < eventList!!.size) {
            detailRecyclerView!!.scrollToPosition(index)
        }
    }

    /**
     * Moves the calendar to midnight of its day. Milliseconds are left as they were.
     */
    private fun getStartEpoch(today: Calendar): String {
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        return today.getDateStringUtc()
    }

    /**
     * The end is 06:00 on the following day, so the window covers 30 hours and takes in programmes
     * after midnight.
     */
    private fun getEndEpoch(endDate: Calendar): String {
        endDate.add(Calendar.DAY_OF_MONTH, 1)
        endDate[Calendar.HOUR_OF_DAY] = 6
        endDate[Calendar.MINUTE] = 0
        endDate[Calendar.SECOND] = 0
        return endDate.getDateStringUtc()
    }
}
