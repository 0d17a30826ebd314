// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads SDK, not served by any
// registry): tells whether a native ad's media holds a video.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();
}
