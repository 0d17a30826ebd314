package no.melnetec.meetv.ads

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.api.model.AdScreen
import no.melnetec.meetv.widget.SmartAd

/**
 * Wraps a content adapter and inserts ads every mItemsPerAd positions; subclasses implement the
 * *VH and getCount hooks with real positions.
 */
abstract class AdsAdapter<T : RecyclerView.ViewHolder>(
    protected val mContext: Context,
    screen: AdManager.Screen?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mScreen: AdScreen? = null
    private var mAdsCount: Int = 0
    private var mItemsPerAd: Int = 0
    protected var startADPosition: Int = 0
    private var mMaxNumberOfAds: Int = 0

    private val mAdViews : MutableMap<Int, SmartAd?> = LinkedHashMap()

    private var mPreloadEnabled = true

    init {
        // A null screen throws here; a screen without config leaves every ad setting at 0.
        val adScreen = AdManager.getAdScreen(screen!!)
        if (adScreen != null) {
            mScreen = adScreen
            // frequency counts content rows between ads, so frequency 3 gives an ad every 4
            // positions.
            mItemsPerAd = adScreen.frequency + 1
            // firstAdIndex is 1-based; startADPosition is the 0-based adapter position of the
            // first ad.
            startADPosition = adScreen.firstAdIndex - 1
            mMaxNumberOfAds = adScreen.maximumAds
        }
    }

    /**
     * To destroy all the ads
     */
    fun destroyAds() {
        if (!mAdViews.isEmpty()) {
            for (ad in mAdViews.values) {
                // The map never holds null values from prepareAdViews, so the assertion holds.
                ad!!.destroy()
                // Marked unloaded so loadAd fetches it again on the next bind.
                ad.isLoaded = false
            }
        }
    }

    /**
     * To pause all the ads
     */
    fun pauseAds() {
        if (!mAdViews.isEmpty()) {
            for (ad in mAdViews.values) {
                ad!!.pause()
                ad.isLoaded = false
            }
        }
    }

    private fun isAdsEnabled(): Boolean {
        return AdManager.isEnabled() && mScreen?.isEnabled == true
    }

    /**
     * Creates the ad views for the given items
     *
     * @param items the list of items
     */
    protected fun prepareAdViews(items: List<*>?) {
        destroyAds()
        mAdViews.clear()
        if (!isAdsEnabled() || items == null || items.isEmpty()) {
            // No ad rows, so getRealItemPosition subtracts no ads.
            mAdsCount = 0
            return
        }
        mAdsCount = getAdsCount(items.size)
        // Example: frequency 3, firstAdIndex 2, 10 items gives 4 per ad, start 1, count min(9/3+1,
        // max)=4; 4*4+1=17 > 11, so no extra spot.
        if (mAdsCount != 0 && mAdsCount * mItemsPerAd + startADPosition <= items.size + 1) {
            mAdsCount = Math.min(mAdsCount + 1, mMaxNumberOfAds) //add extra ad spot if there is enough items
        }
        var i = 0
        val adViews = AdManager.generateAdViewsForScreen(mContext, mScreen!!, mAdsCount)
        for (index in 0..(adViews.size - 1)) {
            // Ads sit at start, start+per, start+2*per... in insertion order, so the first value
            // is the earliest slot.
            mAdViews[i * mItemsPerAd + startADPosition] = adViews[index]
            i++
        }
        if (mPreloadEnabled && !mAdViews.isEmpty()) {
            // Only the first ad is loaded up front; the others load as their neighbours bind.
            val ad = mAdViews.values.iterator().next()
            AdManager.loadAd(ad, mScreen!!)
        }
    }

    /**
     * Use this instead of the overridden onCreateViewHolder
     */
    abstract fun onCreateVH(parent: ViewGroup, viewType: Int): T

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (!isAdsEnabled()) {
            onCreateVH(parent, viewType)
        } else if (viewType == BANNER_AD_VIEW_TYPE) {
            AdViewHolder(AdHolderView(mContext))
        } else {
            onCreateVH(parent, viewType)
        }
    }

    /**
     * Use this instead of the overridden onBindViewHolder
     */
    abstract fun onBindVH(holder: RecyclerView.ViewHolder, position: Int)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!isAdsEnabled()) {
            onBindVH(holder, position)
        } else {
            if (getItemViewType(position) == BANNER_AD_VIEW_TYPE) {
                loadAd(position)
                // Loads the ads one interval above and below so scrolling either way finds them
                // ready; missing slots give null.
                preloadPreviousAd(position)
                preloadNextAd(position)
                (holder as AdViewHolder).view.setAd(mAdViews[position]!!)
            } else {
                onBindVH(holder, getRealItemPosition(position))
            }
        }
    }

    private fun loadAd(position: Int) {
        if (!mPreloadEnabled) return
        if (!isAdsEnabled()) return
        val ad = mAdViews[position]
        AdManager.loadAd(ad, mScreen!!)
    }

    private fun preloadNextAd(position: Int) {
        if (!mPreloadEnabled) return
        if (!isAdsEnabled()) return
        val nextViewPosition = position + mItemsPerAd
        val ad = mAdViews[nextViewPosition]
        AdManager.loadAd(ad, mScreen!!)
    }

    private fun preloadPreviousAd(position: Int) {
        if (!mPreloadEnabled) return
        if (!isAdsEnabled()) return
        val previousViewPosition = position - mItemsPerAd
        val ad = mAdViews[previousViewPosition]
        AdManager.loadAd(ad, mScreen!!)
    }

    /**
     * Use this instead of the overridden getItemCount
     */
    abstract fun getCount(): Int

    override fun getItemCount(): Int {
        return if (!isAdsEnabled()) {
            getCount()
        } else {
            // Total rows is content plus ads; mAdsCount stays 0 until prepareAdViews runs.
            getCount() + mAdsCount
        }
    }

    /**
     * Use this instead of the overridden getItemViewType
     */
    abstract fun getItemVType(position: Int): Int

    override fun getItemViewType(position: Int): Int {
        return if (!isAdsEnabled()) {
            getItemVType(getRealItemPosition(position))
        } else if (mAdViews[position] != null) { // there is ad view here
            BANNER_AD_VIEW_TYPE
        } else {
            getItemVType(getRealItemPosition(position))
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Resumes and pauses follow visibility so off-screen ads stay inactive.
        if (holder.itemViewType == BANNER_AD_VIEW_TYPE) {
            (holder as AdViewHolder).view.resumeAd()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == BANNER_AD_VIEW_TYPE) {
            (holder as AdViewHolder).view.pauseAd()
        }
    }

    private fun getAdsCount(itemCount: Int): Int {
        // No ads when there are fewer items than the offset of the first ad.
        if (!isAdsEnabled() || itemCount < startADPosition) return 0
        // Guards the division below when frequency is 0.
        if (mItemsPerAd <= 1) return 1
        return Math.min((itemCount - startADPosition) / (mItemsPerAd - 1) + 1, mMaxNumberOfAds)
    }

    /**
     * Gets real position of item (without ads)
     *
     * @param currentPosition the current position of item with ads
     * @return real position of item
     */
    fun getRealItemPosition(currentPosition: Int): Int {
        return if (!isAdsEnabled()
                || currentPosition < startADPosition) {
            currentPosition
        } else {
            // Example: start 1, per 4, position 6 gives min(5/4+1, max)=2 ads before, so real
            // index 4.
            val adsBefore = Math.min((currentPosition - startADPosition) / mItemsPerAd + 1, mMaxNumberOfAds)
            currentPosition - adsBefore
        }
    }

    /**
     * Gets position of item (with ads)
     *
     * @param realPosition the real position of item (without ads)
     * @return its position with ads
     */
    fun getItemPosition(realPosition: Int): Int {
        // Approximates using the ad count for realPosition items, capped by mMaxNumberOfAds.
        return realPosition + getAdsCount(realPosition)
    }

    /**
     * Turns ad loading on or off and refreshes the list
     *
     * @param enable whether ads should be loaded
     */
    fun enablePreload(enable: Boolean) {
        // Refreshes so rebinding picks up the new preload setting.
        mPreloadEnabled = enable
        notifyDataSetChanged()
    }

    /**
     * Checks if the position holds an ad instead of an actual content
     *
     * @param position the position of the item in the list
     */
    fun isAd(position: Int) = mAdViews[position] != null

    class AdViewHolder(view: AdHolderView?) : RecyclerView.ViewHolder(view!!) {
        val view: AdHolderView
            get() = itemView as AdHolderView
    }

    companion object {

        /**
         * Negative so it cannot clash with the non-negative view types subclasses use.
         */
        private val BANNER_AD_VIEW_TYPE = -1
    }
}
