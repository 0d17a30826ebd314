/*
 * Shows a series schedule for one day at a time as a web page in a WebView, with one tab per day.
 * onViewCreated sets up the WebView and then the tabs. updateData and each tab selection call
 * fetchDataForSelectedFragment, which turns a day offset into start and end epoch seconds and
 * loads a URL built from them, the stored channel list and the device type. The WebViewClient
 * routes links and drives the refresh spinner from page start and finish. webView is lateinit, so
 * no load may run before onViewCreated.
 */
package no.melnetec.meetv.ui.fragments.events

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import no.melnetec.meetv.R
import no.melnetec.meetv.databinding.FragmentWebViewEventDayBinding
import no.melnetec.meetv.events.EventFragmentChange
import no.melnetec.meetv.ui.ActivityEventDetails
import no.melnetec.meetv.ui.ActivityMain
import no.melnetec.meetv.ui.fragments.FragmentData
import no.melnetec.meetv.ui.fragments.FragmentEventDetails
import no.melnetec.meetv.utils.MeeTVMenu
import no.melnetec.meetv.utils.SharedPrefs
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Locale

class FragmentWebViewSeries : FragmentData() {

    private lateinit var webView: WebView
    private lateinit var fragmentView: View

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    private lateinit var tabLayout: TabLayout

    override fun getTitle(): String {
        return getString(MeeTVMenu.SERIES.titleId)
    }

    /**
     * Always loads day 0 starting from the current moment, whichever tab is showing.
     */
    override fun updateData() {
        fetchDataForSelectedFragment(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the binding's root is kept; child views are looked up by id in onViewCreated.
        fragmentView = FragmentWebViewEventDayBinding.inflate(inflater, container, false).root
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.eventWebView)

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        mSwipeRefreshLayout?.setColorSchemeResources(
                R.color.colorPrimary
        )
        // setupWebView runs first so webView is initialized before the tab listener can call
        // fetchDataForSelectedFragment.
        setupWebView()
        setupTabs()
    }

    private fun setupTabs() {
        val activity = activity as AppCompatActivity? ?: return
        setHasOptionsMenu(true)
        // On tablets the tabs sit in this fragment's layout, on phones in ActivityMain; the !!
        // throws if the chosen one is null.
        tabLayout = (if (isTablet(view)) {
            requireView().findViewById(R.id.tabletTab)
        } else {
            (activity as ActivityMain).tabLayout
        })!!

        /** One tab per day, starting today */
        for (day in daysStringList) {
            tabLayout.addTab(tabLayout.newTab().setText(day))
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position equals the day offset, matching daysStringList, which starts at
                // today.
                val position = tab.position
                fetchDataForSelectedFragment(position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun fetchDataForSelectedFragment(position: Int) {

        // Example at position 2 on a Monday at 14:30: the calendar moves to Wednesday 14:30, the
        // start becomes Wednesday 00:00:00 and the end Thursday 06:00:00. Position 0 keeps the
        // current moment as its start.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, position)
        val startEpoch: Long
        if (position == 0) {
            startEpoch = calendar.timeInMillis / 1000
        } else {
            // getStartEpoch changes the calendar in place and getEndEpoch then adds a day to that
            // same calendar, so the end must be computed after the start.
            startEpoch = getStartEpoch(calendar)
        }
        val endEpoch = getEndEpoch(calendar)

        val url = generateUrl(startEpoch, endEpoch)
        webView.loadUrl(url)
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        if (context != null && requireContext().cacheDir != null) {
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.setWebChromeClient(object : WebChromeClient() {

        })

        // Both shouldOverrideUrlLoading overloads go through handleUri, so either callback decides
        // each link the same way.
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, uri: String): Boolean {
                return handleUri(uri)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                dataStartLoading()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUri(request.url.toString())
            }

            private fun handleUri(uri: String): Boolean {
                if (uri.startsWith("meetv://")) {
                    try {
                        val index = uri.lastIndexOf("/") + 1
                        val eventIdStr = uri.substring(index)

                        val eventId = eventIdStr.toInt()
                        openEventDetailsScreen(eventId)
                        //All good so return true to the webView
                        return true
                    } catch (ignored: Exception) {
                    }

                } else if (uri.contains("http://static-files.tvguide.example/tvguiden/index.html")) {
                    // Links back to the guide page stay in the WebView.
                    return false
                } else {
                    // Any other link leaves the app as an ACTION_VIEW intent, and the WebView does
                    // not load it.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    startActivity(intent)
                    return true
                }

                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                dataFinishedLoading()
            }
        })


    }

    /**
     * The id travels under the key eventId: tablets get a FragmentEventDetails posted as an
     * EventFragmentChange on the default EventBus, phones start ActivityEventDetails.
     */
    private fun openEventDetailsScreen(eventId: Int) {
        val extras = Bundle()
        extras.putInt("eventId", eventId)

        if (isTablet(view)) {
            val fragmentEventDetails = FragmentEventDetails()
            fragmentEventDetails.arguments = extras
            EventBus.getDefault().post(EventFragmentChange(fragmentEventDetails, null))
        } else {
            val intent = Intent(context, ActivityEventDetails::class.java)
            intent.putExtras(extras)
            startActivity(intent)
        }
    }

    /**
     * The genre is fixed at 15; string concatenation writes a null channel list as the text null.
     */
    private fun generateUrl(startEpoch: Long, endEpoch: Long): String {
        var url = "http://static-files.tvguide.example/tvguiden/index.html?site=me-no&api_key=YOUR_API_KEY&with_events=1&os=android"
        url += "&genres=15"
        url += "&startepoch=" + startEpoch
        url += "&finishepoch=" + endEpoch
        url += "&channels=" + channelListString
        url += "&device_type=" + deviceType

        return url
    }

    private val deviceType: String
        get() = if (isTablet(view)) "tablet" else "mobile"

    private fun getStartEpoch(calendar: Calendar): Long {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        return calendar.timeInMillis / 1000
    }

    /**
     * The end is always 06:00:00 on the day after the calendar's date, so each range runs past
     * midnight into the next morning.
     */
    private fun getEndEpoch(calendar: Calendar): Long {
        calendar.add(Calendar.DATE, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 6)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        return calendar.timeInMillis / 1000
    }

    /**
     * The layout is enabled only while a page loads, so the spinner shows during the load.
     */
    override fun dataStartLoading() {
        mSwipeRefreshLayout?.let {
            it.isEnabled = true
            it.isRefreshing = true
        }
    }

    override fun dataFinishedLoading() {
        if (mSwipeRefreshLayout != null) {
            // After 500 ms the spinner stops and the layout is disabled again, keeping
            // pull-to-refresh off between loads; the Handler uses the looper of the thread calling
            // this.
            Handler().postDelayed({
                mSwipeRefreshLayout!!.isRefreshing = false
                mSwipeRefreshLayout!!.isEnabled = false
            }, 500)
        }
    }

    override fun getScreenName(): String {
        return "FragmentSeries"
    }

    companion object {
        private var daysStringList: MutableList<String> = ArrayList()
        /** Read on each use, so a changed channel list is sent with the next page */
        private val channelListString: String?
            get() = SharedPrefs.instance.getNewChannelList()?.let { TextUtils.join(",", it) }

        /**
         * Runs once, when the companion is first initialized: eight short weekday names starting
         * with today, upper-cased in the default locale, for example MON through SUN and then MON
         * again when today is Monday in English.
         */
        init {
            val calendar = Calendar.getInstance()

            for (i in 1..8) {
                daysStringList.add(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
                        .uppercase(Locale.getDefault()))

                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }
}
