/*
 * Shows a search screen whose results are fetched page by page through ApiHelper and shown in a
 * list, with event details opening either in a side frame on tablets or in ActivityEventDetails on
 * phones. onCreate sets up the toolbar, the refresh indicator, the time bounds and the
 * RecyclerView, while onCreateOptionsMenu expands the search field and passes the "text" extra to
 * setQuery with submit enabled. Every text change or submit resets nextPage and hasNext.
 * getNextSearchResultForQuery then replaces or extends eventList, and updateEventList hands that
 * list to SearchAdapter. The mLoading flag is raised by dataStartLoading and lowered by
 * dataFinishedLoading, and it stops the scroll listener from requesting another page while a
 * request is running.
 */
package no.melnetec.meetv.ui

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone.getTimeZone

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.SearchAdapter
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.api.response.EventsResponse
import no.melnetec.meetv.listeners.RecyclerClickSupport
import no.melnetec.meetv.ui.fragments.FragmentEventDetails
import no.melnetec.meetv.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivitySearch : ActivityBase() {

    private var toolbar: Toolbar? = null
    var searchView: SearchView? = null
    var noItemsView: TextView? = null
    var eventHolder: FrameLayout? = null

    /**
     * True between dataStartLoading and dataFinishedLoading; the scroll listener will not request
     * a page while it is set.
     */
    var mLoading: Boolean = false
    /**
     * Shared with SearchAdapter through updateItems; a refresh clears it, paging appends to it,
     * and clearing the query swaps in a new empty list.
     */
    var eventList: MutableList<Event>? = ArrayList()
    /**
     * On tablets this holds the highlighted event, and mLastClickPosition holds its row, so the
     * next click can clear the old highlight.
     */
    private var mClickedEvent: Event? = null
    private var text: String? = null
    /**
     * Both bounds are computed once in setupDates and are sent unchanged with every search
     * request.
     */
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var searchAdapter: SearchAdapter? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Page number for the next request; it resets to 1 on each query change or submit and is then
     * taken from the response.
     */
    var nextPage: Int = 1
    private val limit: Int = 20
    private var mLastClickPosition: Int = 0
    /**
     * Cleared by the response when the server reports no further page, which stops
     * scroll-triggered loading.
     */
    var hasNext = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        toolbar = findViewById(com.appsforenbedreverden.tvguide.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Held until the menu exists, where it is fed into the search field.
        text = intent.getStringExtra("text")

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        mSwipeRefreshLayout?.apply {
            setColorSchemeResources(R.color.colorPrimary)
            // The layout is only enabled while loading, so the user cannot pull to refresh by
            // hand.
            isEnabled = false
        }
        setupDates()
        title = getString(R.string.title_search)
        bindViews()
        setupEventList()

        // The open event is logged only when the screen starts without a preset query.
        if (text.isNullOrEmpty()) {
            AnalyticsHelper.getInstance()?.trackSearchOpen()
        }
    }

    private fun setupDates() {
        // Current UTC time to the minute, with a literal "+" and zero seconds; for example, 14:37
        // UTC becomes the date followed by "+14:37:00".
        val dfStart = SimpleDateFormat("yyyy-MM-dd+HH:mm:00", Locale.US)
        dfStart.timeZone = getTimeZone("UTC")

        mStartTime = dfStart.format(Date(System.currentTimeMillis()))

        // The end bound carries only the UTC calendar date, with no time part.
        val dfEnd = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        dfEnd.timeZone = getTimeZone("UTC")

        mEndTime = dfEnd.format(Date(System.currentTimeMillis()))
    }

    private fun setupEventList() {
        val layoutManager = LinearLayoutManager(this@ActivitySearch)
        val searchRecyclerView = findViewById<RecyclerView>(R.id.searchRecyclerView)

        searchRecyclerView.layoutManager = layoutManager
        searchAdapter = SearchAdapter(this@ActivitySearch)
        searchRecyclerView.adapter = searchAdapter
        searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //load more events if you are 5 from the bottom
                val visibleEvents = 5
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (!mLoading && lastVisibleItem > totalItemCount - visibleEvents && hasNext) {
                    // Appends the next page (refresh=false) for whatever text is currently in the
                    // search field.
                    getNextSearchResultForQuery(searchView!!.query.toString(), false)
                }
            }
        })
        // Guards against stacking a second divider when this setup runs again on the same view.
        if (searchRecyclerView.itemDecorationCount == 0) {
            searchRecyclerView.addItemDecoration(DividerItemDecoration(searchRecyclerView.context, DividerItemDecoration.VERTICAL))
        }
        //Do not show onlcicklistener on event if view is not tablet

        if (!Utils.isTablet(this@ActivitySearch))
            searchAdapter?.clickedEventId = -1

        RecyclerClickSupport.addTo(searchRecyclerView).setOnItemClickListener(object : RecyclerClickSupport.OnItemClickListener {
            override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
                openEventDetailsScreen(position)
            }
        })

    }

    private fun openEventDetailsScreen(position: Int) {

        // A missing list or an out-of-range position makes the click do nothing.
        val event: Event = eventList?.getOrNull(position) ?: return
        onEventClick(event, position)
        if (Utils.isTablet(this@ActivitySearch)) {
            // Marks the new row, clears the previous row only if an event was chosen before, and
            // then records this row for the next click.
            searchAdapter!!.setEventClicked(position, event.eventId)
            if (mClickedEvent != null)
                searchAdapter!!.removeEventClick(mLastClickPosition)
            mLastClickPosition = position
            mClickedEvent = event
            setFragment(event)

        } else {
            val intent = Intent(this@ActivitySearch, ActivityEventDetails::class.java)
            val args = Bundle()
            // Phones receive both the id and the whole serialized event, whereas the tablet
            // fragment gets only the id.
            args.putSerializable("eventId", event.eventId)
            args.putSerializable("event", event)

            intent.putExtras(args)
            startActivity(intent)
        }
    }

    private fun setFragment(event: Event) {
        val arg = getArg(event)
        logPage()
        // replace swaps out any details fragment already showing in the frame.
        supportFragmentManager.beginTransaction().replace(R.id.frame, FragmentEventDetails().also {
            it.arguments = arg
        }).commit()
    }

    private fun getArg(event: Event): Bundle {
        val args = Bundle()
        args.putSerializable("eventId", event.eventId)
        return args
    }

    private fun bindViews() {
        noItemsView = findViewById(R.id.noItemsView)
        if (Utils.isTablet(this)) {
            // eventHolder is bound only on tablets, and every later use of it sits behind an
            // isTablet check.
            eventHolder = findViewById(R.id.frame)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            // Up acts like Back, and the item is still passed on to super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val menuSearch = menu.findItem(R.id.menuSearch)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        menuSearch?.apply {
            setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                // Collapsing the search action closes the screen, so the field stays expanded as
                // long as the screen is visible.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    onBackPressed()
                    return true
                }
            })

            searchView = actionView as SearchView
            // Expanded at once so the field is ready for typing without a tap.
            expandActionView()
            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    if (Utils.isTablet(baseContext))
                        eventHolder!!.visibility = View.GONE
                    // A submit starts a fresh first-page search and hides the details pane until
                    // results arrive.
                    hasNext = true
                    nextPage = 1
                    getNextSearchResultForQuery(query, true)
                    AnalyticsHelper.getInstance()?.pushFeatureUsedEvent("channelSearchUsage")
                    // Returning false leaves SearchView's default submit handling in place.
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    hasNext = true
                    nextPage = 1
                    // Empty text clears the list without a request, a single character does
                    // nothing, and two or more start a fresh search; for example, "ne" searches
                    // but "n" does not.
                    if (newText.isEmpty()) {
                        eventList = ArrayList()
                        if (Utils.isTablet(baseContext))
                            eventHolder!!.visibility = View.GONE
                        updateEventList(true)
                    } else if (newText.length > 1) {
                        getNextSearchResultForQuery(newText, true)
                    }
                    return false
                }
            })
        }
        searchView?.apply {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            // Because submit is true, this goes through onQueryTextSubmit and starts the first
            // request.
            setQuery(text, true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    fun getNextSearchResultForQuery(query: String, refresh: Boolean) {
        // Empty queries never reach the network and leave the loading state untouched.
        if (query.isEmpty())
            return
        dataStartLoading()
        ApiHelper.getInstance().getSearchResults(query, mStartTime, mEndTime, limit, nextPage, object : Callback<EventsResponse> {
            override fun onResponse(call: Call<EventsResponse>, response: Response<EventsResponse>) {
                // An answer for an older query than the one in the search field is dropped.
                if (response.isSuccessful && response.body() != null && query == searchView?.query?.toString()) {
                    // A refresh replaces the current results, while paging adds the new page to
                    // the end.
                    if (refresh) {
                        eventList!!.clear()
                    }
                    eventList!!.addAll(response.body()!!.eventList!!)
                    noItemsView!!.visibility = View.GONE
                    // The paging state comes from the response body and drives the scroll
                    // listener's next request.
                    nextPage = response.body()!!.nextPage()
                    hasNext = response.body()!!.hasNext()
                    // Shows the no-items text for an empty result; otherwise, on tablets, it
                    // reveals the details pane.
                    if (eventList!!.isEmpty())
                        noItemsView!!.visibility = View.VISIBLE
                    else if (Utils.isTablet(baseContext))
                        eventHolder!!.visibility = View.VISIBLE
                    updateEventList(refresh)
                }
                // Runs even when the response was dropped, so scrolling can start a request again.
                dataFinishedLoading()
            }

            override fun onFailure(call: Call<EventsResponse>, t: Throwable) {
                // A failure keeps the current list and only ends loading and hides the pane.
                dataFinishedLoading()
                if (Utils.isTablet(baseContext))
                    eventHolder!!.visibility = View.GONE
            }
        })
    }

    fun updateEventList(refresh: Boolean) {
        if (searchAdapter == null)
            searchAdapter = SearchAdapter(this@ActivitySearch)

        // The adapter receives the same eventList instance that the responses modify.
        searchAdapter!!.updateItems(eventList)
        if (eventList != null) {
            // After a refresh with results, the first event is recorded as clicked, so the next
            // tablet click clears the highlight at mLastClickPosition.
            if (eventList!!.size != 0 && refresh)
                mClickedEvent = eventList!![0]
        }
    }

    protected fun dataStartLoading() {
        mLoading = true
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout?.isEnabled = true
            mSwipeRefreshLayout?.isRefreshing = true
        }
    }

    protected fun dataFinishedLoading() {
        mLoading = false
        if (mSwipeRefreshLayout != null)
            // mLoading drops immediately, but the spinner is hidden and the layout disabled only
            // 500 ms later on the calling thread's looper.
            Handler().postDelayed({
                mSwipeRefreshLayout?.isRefreshing = false
                mSwipeRefreshLayout?.isEnabled = false
            }, 500)
    }

    override fun onResume() {
        super.onResume()

        // Logs the search screen on every resume, including returns from the details activity.
        AnalyticsHelper.getInstance()?.logScreen(AnalyticsHelper.FirebaseScreen.SEARCH, this::class.java.simpleName)
    }
}
