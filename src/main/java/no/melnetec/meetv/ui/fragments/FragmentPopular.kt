/*
 * Fetches a list of popular events for the current region and shows it in a recycler list, and
 * opens an event's details when a row is tapped. updateData first builds a fresh adapter and click
 * handling, then requests the data; a successful response replaces popularList and refills the
 * adapter. On phones a tap starts ActivityEventDetails. On tablets a tap instead posts an
 * EventFragmentChange on the default EventBus and moves the row highlight. mClickedEvent and
 * mLastClickPosition hold the current selection, so the old highlight can be cleared and the
 * details pane restored in onResume.
 */
package no.melnetec.meetv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.PopularAdapter
import no.melnetec.meetv.ads.AdsAdapter
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.api.response.EventsResponse
import no.melnetec.meetv.events.EventFragmentChange
import no.melnetec.meetv.listeners.RecyclerClickSupport
import no.melnetec.meetv.ui.ActivityEventDetails
import no.melnetec.meetv.utils.Localization
import no.melnetec.meetv.utils.MeeTVMenu

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentPopular : FragmentData() {

    private var fragmentView: View? = null
    private var popularAdapter: PopularAdapter? = null
    /**
     * Stays null until the first successful response, so onResume treats a non-null value as
     * meaning data has arrived.
     */
    private var popularList: List<Event>? = null
    /**
     * Adapter position of the highlighted row, as returned by getItemPosition rather than the raw
     * list index.
     */
    private var mLastClickPosition: Int = 0
    /**
     * Event shown in the tablet details pane; after each load it is reset to the first event, or
     * to null when the list is empty.
     */
    private var mClickedEvent: Event? = null

    override fun getTitle(): String = getString(MeeTVMenu.POPULAR.titleId)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in a field and returned again when the view is recreated, so
        // the RecyclerView and its decorations survive.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_popular, container, false)
        }
        return fragmentView
    }

    override fun updateData() {
        // The order matters: setupPopularList creates the adapter before getPopular's callback
        // fills it.
        bindViews()
        getPopular()
    }

    override fun onResume() {
        super.onResume()
        if (popularList != null) {
            if (mClickedEvent != null) {
                // Runs only when data has loaded and an event is selected; Handler.post defers the
                // details post until the current main-thread work is done.
                if (isTablet(fragmentView)) Handler().post { EventBus.getDefault().post(getEventFragmentChange(mClickedEvent)) }
            }
        }
        AnalyticsHelper.getInstance()?.logScreen(AnalyticsHelper.FirebaseScreen.POPULAR, javaClass.simpleName)
    }

    private fun bindViews() {
        setupPopularList()
    }

    private fun getPopular() {
        dataStartLoading()
        // The ?. call passes a null region name when getLocale returns null.
        ApiHelper.getInstance().getPopular(Localization.getLocale()?.regionName,
            10,
            object : Callback<EventsResponse> {
                override fun onResponse(call: Call<EventsResponse>, response: Response<EventsResponse>) {
                    if (response.isSuccessful) {
                        val eventsResponse: EventsResponse = response.body()!!
                        popularList = eventsResponse.eventList
                        updatePopularList()
                    } else {
                        // Both failure paths set needDataUpdate and still call
                        // dataFinishedLoading, which pairs with dataStartLoading above.
                        needDataUpdate = true
                        // getString needs the fragment to be attached, so the alert is shown only
                        // while it is added.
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

    private fun updatePopularList() {
        // Normally setupPopularList has already attached an adapter; an adapter created here is
        // not attached to the RecyclerView.
        if (popularAdapter == null) this.popularAdapter = PopularAdapter(requireContext())
        popularAdapter?.updateItems(popularList)
        // With an empty list this is null, and on tablets a details fragment whose event argument
        // is null is still posted.
        mClickedEvent = popularList?.getOrNull(0)
        if (isTablet(fragmentView)) {
            EventBus.getDefault().post(getEventFragmentChange(mClickedEvent))
        }
    }

    private fun setupPopularList() {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.popularRecyclerView).layoutManager = layoutManager
        // Each setup replaces the adapter, so any previous items and highlight are dropped until
        // the next response arrives.
        popularAdapter = PopularAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = popularAdapter
        //divider
        if (requireView().findViewById<RecyclerView>(R.id.popularRecyclerView).itemDecorationCount == 0) {
            val itemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.popularRecyclerView).context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(this@FragmentPopular.resources.getDrawable(R.drawable.divider))
            requireView().findViewById<RecyclerView>(R.id.popularRecyclerView).addItemDecoration(itemDecoration)
        }

        if (!isTablet(fragmentView)) popularAdapter?.clickedEventId = -1

        // Each tap goes to openEventDetailsScreen with the raw adapter position.
        RecyclerClickSupport.addTo(requireView().findViewById<RecyclerView>(R.id.popularRecyclerView))
                .setOnItemClickListener(object : RecyclerClickSupport.OnItemClickListener {
                    override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
                        openEventDetailsScreen(position)
                    }
                })
    }

    private fun getArg(event: Event?): Bundle {
        val args = Bundle()
        // The "event" key matches the key that the phone path puts in the Intent extras, so both
        // detail screens read the same argument.
        args.putSerializable("event", event)
        return args
    }

    private fun getEventFragmentChange(event: Event?): EventFragmentChange {
        val fragmentWithArguments = FragmentEventDetails()
        fragmentWithArguments.arguments = getArg(event)

        return EventFragmentChange(fragmentWithArguments, null)
    }

    private fun openEventDetailsScreen(position: Int) {
        // A position outside popularList, for example a row that is not an event, is ignored.
        val event: Event = popularList?.getOrNull(position) ?: return

        onEventClick(event, position)
        if (isTablet(fragmentView)) {
            // The attached adapter must be an AdsAdapter, or the cast throws; getItemPosition
            // converts the tapped position into the position the highlight methods use.
            val adapter = requireView().findViewById<RecyclerView>(R.id.popularRecyclerView).adapter as AdsAdapter<*>
            val currentPosition = adapter.getItemPosition(position)
            popularAdapter?.setEventClicked(currentPosition, event.eventId)

            // The new row is marked first and then the previous highlight is removed, using
            // mLastClickPosition before it is overwritten.
            if (mClickedEvent != null) {
                popularAdapter?.removeEventClick(mLastClickPosition)
            }
            mLastClickPosition = currentPosition
            mClickedEvent = event

            EventBus.getDefault().post(getEventFragmentChange(event))
        } else {

            // On phones the details open in a separate activity, and no highlight or selection
            // state is changed.
            val intentEventDetailsActivity = Intent(context, ActivityEventDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable("event", event)
            intentEventDetailsActivity.putExtras(bundle)
            startActivity(intentEventDetailsActivity)
        }

    }

    override fun getScreenName(): String = "FragmentPopular"
}
