package no.melnetec.meetv.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import no.melnetec.meetv.databinding.AdItemViewBinding;
import no.melnetec.meetv.widget.SmartAd;

/**
 * Shows the view of one SmartAd inside the ad_item_view frame. It becomes the ad's listener, so a
 * view the ad delivers later is shown as soon as it arrives.
 */
public class AdHolderView extends FrameLayout implements SmartAd.Listener {

    private final AdItemViewBinding mBinding;
    private SmartAd mAd;

    public AdHolderView(Context context) {
        this(context, null);
    }

    public AdHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this frame, so getRoot is the frame the ad view goes into.
        mBinding = AdItemViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * A recycled holder first stops listening to its previous ad, so that ad's views cannot land
     * here.
     */
    public void setAd(SmartAd ad) {
        // The same ad again keeps its listener, which setListener below takes over anyway.
        if (mAd != null && mAd != ad) {
            mAd.removeListener();
        }
        mAd = ad;
        // Cleared before setListener, which may hand over the new ad's view at once.
        mBinding.getRoot().removeAllViews();
        ad.setListener(this);
    }

    /**
     * Shows the ad's current view again, if it has one.
     */
    public void resumeAd() {
        // Null before the first setAd; then nothing happens.
        if (mAd != null) {
            mAd.setListener(this);
        }
    }

    public void pauseAd() {
        if (mAd != null) {
            mAd.pause();
        }
    }

    private void showAdView(View adView) {
        // The same ad view may still sit in another holder, and a view can have only one parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // At most one ad view sits in the frame at a time.
        mBinding.getRoot().removeAllViews();
        mBinding.getRoot().addView(adView);
    }

    @Override
    public void onUnifiedNativeAdView(NativeAdView adView) {
        showAdView(adView);
    }

    @Override
    public void onPublisherAdView(AdManagerAdView adView) {
        showAdView(adView);
    }

    /**
     * Empty: pausing is driven from outside through pauseAd.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Only the views go; mAd is kept, so resumeAd can still register with it.
        mBinding.getRoot().removeAllViews();
    }
}
