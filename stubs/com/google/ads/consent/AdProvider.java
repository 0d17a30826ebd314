// Stand-in for com.google.ads.consent.AdProvider (Google consent SDK, not served by any registry):
// the stand-in lists no ad providers, so none is ever made.
package com.google.ads.consent;

public final class AdProvider {
    private final String name;

    AdProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
