/*
 * Wraps one ad slot that can show either a native ad or an Ad Manager banner, and holds at most
 * one resulting view at a time. setAdUnit and setAdSizes configure the slot and the format before
 * loadAd picks a load path from that format. Results arrive later through setUnifiedNativeAd or
 * setAdManagerAdView, which each clear the previous view before storing the new one and passing it
 * to the listener. A listener attached afterwards is handed the current view at once, and destroy
 * notifies the listener before releasing the view.
 */
package no.melnetec.meetv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import no.melnetec.meetv.R;
import no.melnetec.meetv.api.model.AdScreen;

public class SmartAd {
    public static final String NATIVE_AD_STRING = "Native";
    public static final String BANNER_AD_STRING = "Banner";

    /**
     * Restricts int arguments and return values to the three constants below; lint checks this at
     * compile time only and nothing enforces it at runtime.
     */
    @IntDef({ANY, BANNER_AD, NATIVE_AD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SmartAdType {
    }

    public static final int ANY = 3;
    public static final int BANNER_AD = 1;
    public static final int NATIVE_AD = 2;

    /**
     * At most one of these two views is non-null, because every setter runs clearAds before
     * storing its view.
     */
    private NativeAdView mUnifiedNativeAdView;
    private AdManagerAdView mPublisherAdView;
    private AdSize[] mSizes;
    private String mAdUnit;
    /**
     * Nothing in this class changes this flag when an ad arrives; it changes only through
     * setLoaded.
     */
    private boolean mLoaded = false;
    private int mAdType = ANY; //Fallback to any ad
    private Context mContext;

    private Listener mAdListener;

    public SmartAd(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replays the view that is already loaded, so a listener attached after the ad arrived still
     * receives it.
     */
    public void setListener(Listener listener) {
        mAdListener = listener;
        if (mPublisherAdView != null) {
            listener.onPublisherAdView(mPublisherAdView);
        } else if (mUnifiedNativeAdView != null) {
            listener.onUnifiedNativeAdView(mUnifiedNativeAdView);
        }
    }

    public void removeListener() {
        mAdListener = null;
    }

    /**
     * Also the native-ad callback that the AdLoader built in loadNativeAdWithBanner uses, so it
     * runs once for each native ad the loader delivers.
     */
    public void setUnifiedNativeAd(NativeAd unifiedNativeAd) {
        clearAds();
        mUnifiedNativeAdView = generateUnifiedNativeAdView(unifiedNativeAd);
        if (mAdListener != null) {
            mAdListener.onUnifiedNativeAdView(mUnifiedNativeAdView);
        }
    }

    private NativeAdView generateUnifiedNativeAdView(NativeAd nativeAd) {
        // The layout is inflated without a parent, so the listener has to add the returned view to
        // its own layout.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(this.mContext).inflate(R.layout.native_ad_view, null);

        // Set the media view.
        MediaView videoMediaView = adView.findViewById(R.id.adVideoMediaView);
        MediaView imageMediaView = adView.findViewById(R.id.adImageMediaView);
        // Shown next to the video media view when the ad has video content
        ImageView adImageView = adView.findViewById(R.id.adImageView);

        ImageView adLogo = adView.findViewById(R.id.adLogo);
        TextView adAdvertiser = adView.findViewById(R.id.adAdvertiser);
        TextView adHeadline = adView.findViewById(R.id.adHeadline);
        TextView adBody = adView.findViewById(R.id.adBody);

        // With video, the video media view shows and the first image, if any, sits beside it;
        // without video, only the image media view is shown and registered.
        if (nativeAd.getMediaContent().getVideoController().hasVideoContent()) {
            videoMediaView.setVisibility(View.VISIBLE);
            adImageView.setVisibility(View.VISIBLE);
            imageMediaView.setVisibility(View.GONE);
            adView.setMediaView(videoMediaView);
            // Guards against a missing or empty image list, in which case the side image view
            // stays visible but unregistered.
            if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0) {
                adImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                adView.setImageView(adImageView);
            }
        } else {
            videoMediaView.setVisibility(View.GONE);
            adImageView.setVisibility(View.GONE);
            imageMediaView.setVisibility(View.VISIBLE);
            adView.setMediaView(imageMediaView);
        }

        // Set other ad assets.
        adView.setNativeAd(nativeAd);

        if (nativeAd.getIcon() != null) {
            adLogo.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(adLogo);
        }
        // A height of 0 collapses the advertiser row when the text is null or empty; otherwise it
        // wraps its content.
        if (TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adAdvertiser.getLayoutParams().height = 0;
        } else {
            adAdvertiser.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        adAdvertiser.setText(nativeAd.getAdvertiser());
        adHeadline.setText(nativeAd.getHeadline());
        adBody.setText(nativeAd.getBody());

        adView.setAdvertiserView(adAdvertiser);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        // The whole ad view is registered as the call to action, so a tap anywhere on the ad
        // counts as the ad click.
        adView.setCallToActionView(adView);

        return adView;
    }

    public void setLoaded(boolean loaded) {
        this.mLoaded = loaded;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void pause() {
    }


    /**
     * The listener is notified before the views are destroyed, so it can still detach them from its
     * layout.
     */
    public void destroy() {
        if (mAdListener != null) {
            mAdListener.onDestroy();
        }
        clearAds();
    }

    /**
     * In the banner path this runs right after loading starts, so the listener receives the view
     * before it has content.
     */
    public void setAdManagerAdView(AdManagerAdView adView) {
        clearAds();
        this.mPublisherAdView = adView;
        if (mAdListener != null) {
            mAdListener.onPublisherAdView(adView);
        }
    }

    public void setAdSizes(AdSize... sizes) {
        this.mSizes = sizes;
    }

    /**
     * For example, unitType ["Native"] gives NATIVE_AD, ["Banner"] or any other single entry gives
     * BANNER_AD, and an empty list or one with two entries gives ANY.
     */
    public void setAdUnit(AdScreen.AdUnit adUnit) {
        Log.d("AdUnit", "setAdUnit: " + adUnit.toString());
        this.mAdUnit = adUnit.unitId;
        if (adUnit.unitType.size() != 1) {
            setAdType(ANY);
        } else {
            if (NATIVE_AD_STRING.equals(adUnit.unitType.get(0))) {
                setAdType(NATIVE_AD);
            } else {
                //it uses banner also as default behaviour
                setAdType(BANNER_AD);
            }
        }
    }

    private void setAdType(@SmartAdType int adType) {
        this.mAdType = adType;
    }

    @SmartAdType
    public int getAdType() {
        return mAdType;
    }

    /**
     * Any previous view is destroyed before requesting, so a stale ad is never reported while the
     * new one loads. The result arrives later through setUnifiedNativeAd or setAdManagerAdView,
     * not as a return value.
     */
    public void loadAd(AdManagerAdRequest request) {
        clearAds();
        // Any value outside the three constants falls to default and loads like ANY.
        switch (mAdType) {
            case NATIVE_AD: {
                loadNativeAd(request);
            }
            break;
            case BANNER_AD: {
                loadBannerAd(request);
            }
            break;
            //Fallback to any ad
            case ANY:
            default: {
                loadAnyAd(request);
            }
        }
    }

    /**
     * The fields are nulled after destroy so that setListener cannot replay a destroyed view.
     */
    private void clearAds() {
        if (mPublisherAdView != null) {
            mPublisherAdView.destroy();
            mPublisherAdView = null;
        }
        if (mUnifiedNativeAdView != null) {
            mUnifiedNativeAdView.destroy();
            mUnifiedNativeAdView = null;
        }
    }

    private void loadAnyAd(AdManagerAdRequest request) {
        loadNativeAdWithBanner(request, true);
    }

    private void loadNativeAd(AdManagerAdRequest request) {
        loadNativeAdWithBanner(request, false);
    }

    /**
     * mSizes and mAdUnit must already be set, since they are copied into the new view before the
     * request starts.
     */
    private void loadBannerAd(AdManagerAdRequest request) {
        AdManagerAdView adView = new AdManagerAdView(getContext());
        adView.setAdSizes(mSizes);
        adView.setAdUnitId(mAdUnit);
        adView.loadAd(request);
        setAdManagerAdView(adView);
    }

    /**
     * When withPublisherAd is true, the loader also accepts an Ad Manager banner in mSizes, so the
     * server decides the format and only the matching callback fires; video ads start muted in
     * both cases.
     */
    private void loadNativeAdWithBanner(AdManagerAdRequest request, boolean withPublisherAd) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions options = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), mAdUnit)
                .forNativeAd(this::setUnifiedNativeAd)
                .withNativeAdOptions(options);
        if (withPublisherAd) {
            builder.forAdManagerAdView(this::setAdManagerAdView, mSizes);
        }
        AdLoader adLoader = builder.build();

        adLoader.loadAd(request);
    }

    /**
     * The two view callbacks hand over a ready view to place in a layout, onDestroy runs before
     * that view is destroyed, and this class never calls onPause.
     */
    public interface Listener {
        void onUnifiedNativeAdView(NativeAdView adView);

        void onPublisherAdView(AdManagerAdView adView);

        void onPause();

        void onDestroy();
    }


}
