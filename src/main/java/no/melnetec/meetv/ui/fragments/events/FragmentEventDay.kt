/*
 * Lists one day's events for a genre and opens the details of the chosen event. updateData reads
 * the day offset, genre id and channel string from the arguments once, asks the API for that day's
 * window and rebinds the RecyclerView to a new GenreAdapter. The response callback drops past
 * events and passes the rest to updateEventList. On tablets, details open beside the list through
 * an EventFragmentChange posted on the event bus, and the clicked row is highlighted. On phones, a
 * details activity is started instead. Ads in the adapter preload while the fragment is visible,
 * pause when it is hidden or paused, and are destroyed with it.
 */
package no.melnetec.meetv.ui.fragments.events

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.GenreAdapter
import no.melnetec.meetv.ads.AdsAdapter
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.api.response.EventsResponse
import no.melnetec.meetv.events.EventFragmentChange
import no.melnetec.meetv.events.EventReset
import no.melnetec.meetv.extensions.getDateStringUtc
import no.melnetec.meetv.listeners.RecyclerClickSupport
import no.melnetec.meetv.ui.ActivityEventDetails
import no.melnetec.meetv.ui.fragments.FragmentData
import no.melnetec.meetv.ui.fragments.FragmentEventDetails
import no.melnetec.meetv.utils.EventTimeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentEventDay : FragmentData() {
    private var eventRecyclerView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var eventAdapter: GenreAdapter? = null
    /**
     * Replaced with a new list on each successful response, holding only events not yet in the
     * past.
     */
    private var eventList: MutableList<Event>? = ArrayList()
    private var genreId: Int = 0
    /**
     * Null means the arguments have not been read yet, so they are read only once per fragment
     * instance.
     */
    private var dayIndex: Int? = null
    private var channelListString: String? = null
    private var mClickedEvent: Event? = null
    /**
     * Adapter position of the last highlighted row, redrawn when another row is clicked.
     */
    private var mLastClickPosition: Int = 0

    private var mRootView: View? = null

    override fun getTitle(): String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is reused across view recreation, so it must first be detached from its
        // old parent, because a view can have only one parent.
        if (mRootView != null) {
            if (mRootView!!.parent is ViewGroup) {
                (mRootView!!.parent as ViewGroup).removeView(mRootView)
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_event_day, container, false)
        }
        return mRootView
    }

    override fun onStart() {
        super.onStart()

        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        // Assumes updateData has already created the adapter.
        eventAdapter!!.notifyDataSetChanged()

        if (eventList != null && mClickedEvent != null && isTablet(mRootView) && userVisibleHint) {
            // Posted through a Handler so the details of the previously clicked event are re-sent
            // after the current resume pass finishes.
            Handler().post { EventBus.getDefault().post(getEventFragmentChange(mClickedEvent)) }
        }
    }

    override fun onPause() {
        super.onPause()
        eventAdapter!!.pauseAds()
    }

    /**
     * This can run before the adapter exists, hence the null checks; on a tablet, becoming visible
     * opens the first row's details.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            if (eventAdapter != null) {
                eventAdapter!!.enablePreload(true)
            }

            if (isTablet(mRootView)) {
                openEventDetailsScreen(0)
            }
        } else {
            if (eventAdapter != null) {
                eventAdapter!!.pauseAds()
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()

        if (eventAdapter != null) {
            eventAdapter!!.destroyAds()
        }
    }

    override fun updateData() {
        if (dayIndex == null) {
            // Bundle.getInt returns 0 for a missing key, so a missing day index means today and a
            // missing genre id means genre 0.
            arguments!!.apply {
                dayIndex = getInt("day_index")
                genreId = getInt("genre_id")
                channelListString = getString("channels_string")
            }
        }
        fetchDataForSelectedFragment(dayIndex!!)
        bindViews()
    }

    private fun bindViews() {
        eventRecyclerView = mRootView!!.findViewById(R.id.eventRecyclerView)
        setupChannelDetailsList()
    }

    private fun setupChannelDetailsList() {
        linearLayoutManager = LinearLayoutManager(context)
        eventRecyclerView!!.layoutManager = linearLayoutManager
        // The old adapter's ads are destroyed before it is replaced, so they are not left running.
        eventAdapter?.destroyAds()
        eventAdapter = GenreAdapter(requireContext(), genreId)
        eventRecyclerView!!.adapter = eventAdapter
        if (eventRecyclerView!!.itemDecorationCount == 0) {
            val mDividerItemDecoration = DividerItemDecoration(
                eventRecyclerView!!.context,
                LinearLayoutManager.VERTICAL
            )
            mDividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divider))
            eventRecyclerView!!.addItemDecoration(mDividerItemDecoration)
        }
        //We are on phone and want appear like no events are clicked
        if (!isTablet(mRootView)) {
            // An id of -1 means no row is highlighted.
            eventAdapter!!.clickedEventId = -1
        }

        RecyclerClickSupport.addTo(eventRecyclerView!!).setOnItemClickListener(object : RecyclerClickSupport.OnItemClickListener {
            override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
                openEventDetailsScreen(position)
            }
        })
    }

    private fun getArg(event: Event?): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("event", event)
        return bundle
    }

    private fun getEventFragmentChange(event: Event?): EventFragmentChange {
        val fragment = FragmentEventDetails()
        fragment.arguments = getArg(event)

        return EventFragmentChange(fragment, null)
    }

    private fun openEventDetailsScreen(position: Int) {
        // Null for an empty list or an out-of-range position; the details screen then receives a
        // null event.
        val event = if (eventList != null && eventList!!.size > 0)
            eventList?.getOrNull(position)
        else null

        onEventClick(event, position)

        if (isTablet(mRootView)) {
            val adapter: AdsAdapter<*> = eventRecyclerView!!.adapter as AdsAdapter<*>
            // Highlighting uses the position returned by AdsAdapter.getItemPosition, not the raw
            // click index.
            val clickedEventPosition = adapter.getItemPosition(position)
            if (event != null) {
                eventAdapter!!.setEventClicked(clickedEventPosition, event.eventId)
            }

            // The previous row is only redrawn; rows are marked by the clicked event id, so a row
            // clicked again keeps its highlight.
            if (mClickedEvent != null) {
                eventAdapter!!.removeEventClick(mLastClickPosition)
            }
            mLastClickPosition = clickedEventPosition
            mClickedEvent = event
            EventBus.getDefault().post(getEventFragmentChange(event))
        } else {
            val intent = Intent(context, ActivityEventDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable("event", event)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun fetchDataForSelectedFragment(dayOffset: Int) {
        val calendar = Calendar.getInstance().apply { add(Calendar.DATE, dayOffset) }
        // Order matters because both helpers modify the same calendar. With offset 0 at Monday
        // 15:30, the start becomes Monday 00:00:00 and the end becomes Tuesday 06:00:00, local
        // time, before each is formatted by getDateStringUtc.
        val startEpoch = getStartEpoch(calendar)
        val endEpoch = getEndEpoch(calendar)
        getEvents(startEpoch, endEpoch)
    }

    private fun getEvents(startEpoch: String, endEpoch: String) {
        dataStartLoading()
        ApiHelper.getInstance()
            .getEventsForGenre(startEpoch, endEpoch, channelListString, genreId, object : Callback<EventsResponse> {

                override fun onResponse(call: Call<EventsResponse>, response: Response<EventsResponse>) {
                    if (response.isSuccessful) {
                        // A successful response is assumed to have a body and an event list;
                        // either being null throws.
                        val responseBody = response.body()!!
                        val events = responseBody.eventList!!
                        eventList = ArrayList()
                        events
                            .filter { !EventTimeUtils.isEventInPast(it) }
                            .forEach { eventList?.add(it) }

                        updateEventList()
                    } else {
                        // Marks the data as stale so it is fetched again; the alert is shown only
                        // while the fragment is attached, since getString needs a context.
                        needDataUpdate = true
                        if (isAdded) showAlert(getString(R.string.try_again_later))
                    }
                    dataFinishedLoading()
                }

                override fun onFailure(call: Call<EventsResponse>, t: Throwable) {
                    needDataUpdate = true
                    showAlert(t.localizedMessage)
                    dataFinishedLoading()
                }
            })
    }


    fun updateEventList() {
        if (eventAdapter == null) {
            eventAdapter = GenreAdapter(requireContext(), genreId)
        }
        // On a visible tablet with nothing selected, the first event is opened; eventList already
        // holds the new data at this point, so row 0 is the first upcoming event.
        if (mClickedEvent == null && isTablet(mRootView) && userVisibleHint) {
            openEventDetailsScreen(0)
        }
        if (eventAdapter != null) {
            // Ad preloading follows the current visibility hint.
            eventAdapter!!.enablePreload(userVisibleHint)
        }
        if (eventAdapter != null) {
            eventAdapter!!.updateItems(eventList)
        }

        eventRecyclerView?.destroyDrawingCache()
    }

    private fun getStartEpoch(calendar: Calendar): String {
        with(calendar) {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        return calendar.getDateStringUtc()
    }

    private fun getEndEpoch(calendar: Calendar): String {
        with(calendar) {
            add(Calendar.DATE, 1)
            set(Calendar.HOUR_OF_DAY, 6)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        return calendar.getDateStringUtc()
    }

    /**
     * A reset only marks the data as stale; the actual reload happens elsewhere.
     */
    @Subscribe
    override fun onUpdatePackages(event: EventReset) {
        needDataUpdate = true
    }

    override fun allowGAScreenTracking() = false

    override fun getScreenName() = "FragmentEventDay"
}
