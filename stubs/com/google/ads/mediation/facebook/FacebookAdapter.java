// Stand-in for com.google.ads.mediation.facebook.FacebookAdapter (Facebook mediation adapter for
// Google Mobile Ads, not served by any registry): only named as the key of a request's network
// extras.
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class FacebookAdapter implements MediationExtrasReceiver {
}
