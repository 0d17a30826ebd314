// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdRequest (Google Mobile Ads SDK, not
// served by any registry): a request that is built and kept, never sent.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the builder's values and its own copy of the extras map, but unlike the SDK class it
 * offers no getters, so nothing reads them back.
 */
public final class AdManagerAdRequest {
    private final String publisherProvidedId;
    private final String contentUrl;
    private final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras;

    private AdManagerAdRequest(Builder builder) {
        this.publisherProvidedId = builder.publisherProvidedId;
        this.contentUrl = builder.contentUrl;
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static final class Builder {
        private String publisherProvidedId;
        private String contentUrl;
        private final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras = new HashMap<>();

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
