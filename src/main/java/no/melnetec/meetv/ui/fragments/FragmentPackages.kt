/*
 * Lists the packages fetched from the API, grouped under their package sets, with a Default set
 * and package always first, and forwards the user's choice. onViewCreated reads the current
 * package_id argument, binds the list and requests all packages with this fragment as the Retrofit
 * callback. onResponse turns the reply into a flat list of set headers and packages for
 * PackageAdapter. A selection arrives as EventSelectPackage and is passed on as a new package id
 * and new channel ids. The fragment joins the event bus in onStart and leaves it in onDestroy, or
 * right after a selection on a tablet.
 */
package no.melnetec.meetv.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.packages.PackageAdapter
import no.melnetec.meetv.adapter.packages.PackageListItem
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.model.Package
import no.melnetec.meetv.api.model.PackageSet
import no.melnetec.meetv.api.response.PackagesResponse
import no.melnetec.meetv.events.channel_management.EventSelectPackage
import no.melnetec.meetv.events.channel_management.EventUpdateChannelIDs
import no.melnetec.meetv.events.channel_management.EventUpdatePackageId
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentPackages : FragmentData(), Callback<PackagesResponse> {

    private var fragmentView: View? = null
    private var packageID: Int = 0
    private var mRecyclerView: RecyclerView? = null
    private val mPackages = mutableListOf<Package>()

    override fun updateData() {}

    override fun getScreenName(): String? {
        return "FragmentPackages"
    }

    override fun getTitle(): String? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in fragmentView and returned again on later calls instead of
        // being inflated anew.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_packages, container, false)
        }

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Without arguments packageID stays 0. PackageAdapter receives it as the current
            // package.
            packageID = arguments!!.getInt("package_id")
        }
        bindViews()
        // The result arrives in onResponse or onFailure.
        ApiHelper.getInstance().getAllPackages(this)
    }

    private fun bindViews() {
        mRecyclerView = fragmentView!!.findViewById(R.id.packagesRecyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)
    }

    override fun onResponse(call: Call<PackagesResponse>, response: Response<PackagesResponse>) {
        if (response.isSuccessful) {
            val setList = response.body()!!.packageSetList
            val list = mutableListOf<PackageListItem>()
            // The Default header and package are added before the loop, so the list has these two
            // rows even when the API returns no sets.
            list.add(PackageSet("Default"))
            list.add(Package.getDefault("Default"))

            for (packageSet in setList!!) {
                list.add(packageSet)

                // Each set header is followed by its packages. Sets A with two packages and B with
                // one give Default, default package, A, a1, a2, B, b1.
                list.addAll(packageSet.packageList!!)
                mPackages.addAll(packageSet.packageList!!)
            }

            mRecyclerView!!.adapter = PackageAdapter(list, packageID)
            // Adds the divider only once when the response is handled more than once.
            if (mRecyclerView!!.itemDecorationCount == 0) {
                mRecyclerView!!.addItemDecoration(DividerItemDecoration(mRecyclerView!!.context, DividerItemDecoration.VERTICAL))
            }

        } else {
            // Flags the data as needing a reload after a failed request.
            needDataUpdate = true
            // getString needs the fragment to be attached, and the reply can arrive after it has
            // been removed.
            if (isAdded) showAlert(getString(R.string.try_again_later))
        }
    }

    override fun onFailure(call: Call<PackagesResponse>, t: Throwable) {
        needDataUpdate = true
        showAlert(t.localizedMessage)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button acts like back.
        return if (item.itemId == android.R.id.home) {
            activity!!.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe
    fun onSelectPackage(event: EventSelectPackage) {
        // The package id is posted before the channel ids, and toMutableList hands receivers a new
        // list instead of the package's own.
        EventBus.getDefault().post(EventUpdatePackageId(event.`package`.id))
        EventBus.getDefault().post(EventUpdateChannelIDs(event.`package`.channelIDsList.toMutableList()))

        if (!isTablet(fragmentView)) {
            // Close the hosting activity after a short delay
            Handler().postDelayed({ activity!!.finish() }, 225L)
        } else {
            // On a tablet the hosting activity stays open and shows the sort pane instead, so this
            // fragment only leaves the event bus; onStart joins it again when it is shown.
            unregisterEventBus()
        }

    }

}
