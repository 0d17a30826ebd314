// Stand-in for com.google.android.gms.tagmanager.Container (Google Tag Manager v4, not served by any
// registry): the default container, read from a raw resource holding one JSON object of keys to
// values.
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject values;

    Container(JSONObject values) {
        this.values = values;
    }

    /**
     * A key the container lacks reads as the empty string.
     */
    public String getString(String key) {
        return values.optString(key, "");
    }
}
