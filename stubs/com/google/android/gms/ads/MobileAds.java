// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served by any
// registry): keeps the request configuration it is given.
package com.google.android.gms.ads;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Only kept here, unlike the Mobile Ads SDK, which applies it to every later ad request.
        requestConfiguration = configuration;
    }
}
