// Stand-in for com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener (Google Mobile Ads
// SDK, not served by any registry).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public interface OnAdManagerAdViewLoadedListener {
    void onAdManagerAdViewLoaded(AdManagerAdView adView);
}
