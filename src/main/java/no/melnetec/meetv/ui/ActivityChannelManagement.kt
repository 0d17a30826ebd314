/*
 * Lets the user pick which channels to show, in what order, and which package id to keep. onCreate
 * reads the saved package id, asks ChannelHelper for the user's channel IDs, and requests all
 * channels from ApiHelper with this activity as the Retrofit callback. onResponse hands the
 * channel list and the selected IDs to both the select and sort fragments. Tablets show the two
 * fragments side by side in frame and frame2, while phones show them as ViewPager tabs. EventBus
 * events from the fragments set hasChanges, which makes back ask before leaving; saving writes the
 * package id and the sorted list to SharedPrefs.
 */
package no.melnetec.meetv.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.ViewPagerAdapter
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.response.ChannelsResponse
import no.melnetec.meetv.events.EventReset
import no.melnetec.meetv.events.channel_management.EventAddChannelID
import no.melnetec.meetv.events.channel_management.EventRemoveChannelID
import no.melnetec.meetv.events.channel_management.EventSortChannels
import no.melnetec.meetv.events.channel_management.EventUpdateChannelIDs
import no.melnetec.meetv.events.channel_management.EventUpdatePackageId
import no.melnetec.meetv.helpers.ChannelHelper
import no.melnetec.meetv.listeners.ChannelListCallback
import no.melnetec.meetv.ui.fragments.FragmentPackages
import no.melnetec.meetv.ui.fragments.channels_sort.FragmentChannelsSelect
import no.melnetec.meetv.ui.fragments.channels_sort.FragmentChannelsSort
import no.melnetec.meetv.utils.Alert
import no.melnetec.meetv.utils.SharedPrefs
import no.melnetec.meetv.utils.Utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityChannelManagement : ActivitySaveChanges(), Callback<ChannelsResponse> {

    /**
     * viewPager and tabLayout are only assigned on phones and stay null on tablets.
     */
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    /**
     * Loaded from SharedPrefs in onCreate, overwritten by EventUpdatePackageId, and written back
     * in saveChanges.
     */
    private var packageID: Int = 0

    /**
     * Both fragments are created once in bindViews and placed in whichever layout the device uses,
     * so onResponse can feed the same instances either way.
     */
    private var fragmentSelect: FragmentChannelsSelect? = null
    private var fragmentSort: FragmentChannelsSort? = null
    /**
     * Starts empty in init and is replaced when ChannelHelper calls success.
     */
    private var selectedChannels: MutableList<String>
    /**
     * Set to true by every subscribed event and never cleared here, so one change is enough to
     * make back show the save prompt.
     */
    private var hasChanges: Boolean = false


    init {
        this.selectedChannels = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before bindViews, because bindViews looks up views in it.
        setContentView(R.layout.activity_channel_sort)
        bindViews()

        title = getString(R.string.title_channels)

        packageID = SharedPrefs.getInstance().selectedPackageId
        // The callback replaces the list instead of filling it. onResponse passes whichever list
        // selectedChannels holds when the response arrives.
        ChannelHelper.getUserChannels(object : ChannelListCallback {
            override fun success(channelIDs: List<String>) {
                selectedChannels = channelIDs as MutableList<String>
            }
        })
        // bindViews has already run, so fragmentSelect and fragmentSort are set when onResponse
        // checks them.
        ApiHelper.getInstance().getAllChannels(this)
        logPage()
        AnalyticsHelper.getInstance()?.trackOpenChannelManagement()

    }

    private fun bindViews() {
        fragmentSelect = FragmentChannelsSelect()
        fragmentSort = FragmentChannelsSort()

        // The tablet and phone branches use different containers: frame and frame2 versus
        // viewPager and tabs.
        if (Utils.isTablet(this)) {
            setupFragment()
        } else {
            viewPager = findViewById(R.id.viewPager)
            tabLayout = findViewById(R.id.tabs)
            tabLayout?.setupWithViewPager(viewPager)

            setupViewPager(viewPager)
        }
    }

    override fun getToolbar(): Toolbar {
        return findViewById(com.appsforenbedreverden.tvguide.R.id.toolbar)
    }

    /**
     * The package id is always stored. The channel list is stored only when the sort fragment has
     * a non-null sortedChannelList; otherwise the previously stored list stays.
     */
    override fun saveChanges() {
        SharedPrefs.getInstance().storeSelectedPackageId(packageID)
        if (fragmentSort!!.sortedChannelList != null) {
            SharedPrefs.getInstance().storeNewChannelList(fragmentSort!!.sortedChannelList!!)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button posts EventReset before the base class handles the item.
        if (item.itemId == android.R.id.home) {
            EventBus.getDefault().post(EventReset())
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onBackPressed() {
        // With no event received, back closes at once without storing anything.
        if (hasChanges)
            showBackPressAlert()
        else
            finish()
    }

    private fun showBackPressAlert() {
        Alert.alert(this)
                .message(R.string.channel_management_save_message)
                .title(R.string.channel_management_save_changes_title)
                .positive(R.string.save) {
                    setResult(Activity.RESULT_OK)
                    saveChanges()
                    finish()
                    EventBus.getDefault().post(EventReset())
                }
                .negative(R.string.dont_save) { finish() }
                .neutral(R.string.cancel)
                .show()
    }

    private fun openPackageView() {
        // Tablets put FragmentPackages into frame2 with a package_id argument, and phones start
        // ActivityPackages with the same key as an intent extra.
        if (Utils.isTablet(this)) {
            val fragment = FragmentPackages()
            fragment.arguments = getArg()
            updatePackageFragment(fragment)
        } else {
            val intent = Intent(this, ActivityPackages::class.java)
            intent.putExtra("package_id", packageID)
            startActivity(intent)
        }
    }

    private fun getArg(): Bundle {
        val bundle = Bundle()
        bundle.putInt("package_id", packageID)
        return bundle
    }

    private fun updatePackageFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        fragmentManager
                .beginTransaction()
                .replace(R.id.frame2, fragment, getString(R.string.title_package))
                .addToBackStack(null)
                .commit()
    }

    private fun updateSortFragment(newFragment: Fragment?, tag: String) {
        val fragmentManager = supportFragmentManager

        // Reuse an already added fragment with this tag, if any
        val visibleFragment = fragmentManager.findFragmentByTag(tag)

        val transaction: FragmentTransaction
        if (visibleFragment != null) {
            transaction = fragmentManager.beginTransaction().replace(R.id.frame2, visibleFragment, tag)
        } else {
            transaction = fragmentManager.beginTransaction().replace(R.id.frame2, newFragment!!, tag).addToBackStack(null)
        }
        transaction.commit()
    }

    private fun setupFragment() {
        val fragmentManager = supportFragmentManager

        // frame holds the select fragment and frame2 the sort fragment; only the sort transaction
        // is put on the back stack, named by the sort title.
        fragmentManager.beginTransaction().replace(R.id.frame, fragmentSelect!!, getString(R.string.select)).commit()
        fragmentManager.beginTransaction().replace(R.id.frame2, fragmentSort!!, getString(R.string.sort)).addToBackStack(getString(R.string.sort)).commit()
    }

    private fun setupViewPager(viewPager: ViewPager?) {
        val adapter = ViewPagerAdapter(supportFragmentManager)

        // Page order: select first, sort second.
        adapter.addFragment(fragmentSelect!!, getString(R.string.select))
        adapter.addFragment(fragmentSort!!, getString(R.string.sort))

        viewPager!!.adapter = adapter
    }

    override fun onResponse(call: Call<ChannelsResponse>, response: Response<ChannelsResponse>) {
        // A non-success HTTP status shows the retry alert. On success, both fragments get the
        // body's channel list, which is null when the body is null.
        if (response.isSuccessful) {
            if (fragmentSelect != null) {
                fragmentSelect!!.setChannels(response.body()?.channelList, selectedChannels)
            }
            if (fragmentSort != null)
                fragmentSort!!.setChannels(response.body()?.channelList, selectedChannels)
        } else {
            showAlert(getString(R.string.try_again_later))
        }
    }

    override fun onFailure(call: Call<ChannelsResponse>, t: Throwable) {
        // Network or parsing failures show the throwable's localized message.
        showAlert(t.localizedMessage)
    }


    override fun onStart() {
        super.onStart()
        // The @Subscribe methods below only receive events once registration here has run.
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.getInstance()?.logScreen(AnalyticsHelper.FirebaseScreen.CHANNELS_MANAGEMENT, javaClass.simpleName)
    }

    @Subscribe
    fun onUpdatePackageId(event: EventUpdatePackageId) {
        // A packageId of 0 falls back to the stored selection. For example, 0 with a stored value
        // of 5 gives 5, while 7 gives 7.
        packageID = if (event.packageId == 0) {
            SharedPrefs.getInstance().selectedPackageId
        } else {
            event.packageId
        }
        if (Utils.isTablet(this))
            // On tablets this shows the sort fragment in frame2 again. Because setupFragment
            // already added it under the same tag, the existing instance is reused.
            updateSortFragment(fragmentSort, getString(R.string.sort))
        hasChanges = true
    }

    @Subscribe
    fun onChannelAdd(event: EventAddChannelID) {
        // The add, remove, update and sort events only mark changes; the fragments hold the edited
        // data.
        hasChanges = true
    }

    @Subscribe
    fun onChannelRemove(event: EventRemoveChannelID) {
        hasChanges = true
    }

    @Subscribe
    fun onChannelsUpdate(event: EventUpdateChannelIDs) {
        hasChanges = true
    }

    @Subscribe
    fun onChannelsSort(event: EventSortChannels) {
        hasChanges = true
    }
}
