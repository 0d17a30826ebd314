// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK, not served by any
// registry): the loader is built and keeps its request, but no ad is ever delivered, so neither
// listener is called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final Context context;
    private final String adUnitId;
    private AdManagerAdRequest lastRequest;

    private AdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdManagerAdRequest request) {
        lastRequest = request;
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private NativeAdOptions nativeAdOptions;
        private OnAdManagerAdViewLoadedListener adViewListener;
        private AdSize[] adViewSizes;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... sizes) {
            this.adViewListener = listener;
            this.adViewSizes = sizes;
            return this;
        }

        /**
         * The listeners, native ad options and ad view sizes set on this builder are not passed on
         * here, whereas the real builder hands them to the loader it returns.
         */
        public AdLoader build() {
            return new AdLoader(context, adUnitId);
        }
    }
}
