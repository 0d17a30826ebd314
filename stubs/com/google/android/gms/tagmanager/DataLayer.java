// Stand-in for com.google.android.gms.tagmanager.DataLayer (Google Tag Manager v4, not served by any
// registry): keeps what is pushed, latest value per key; an event push also sets "event".
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    private static final String EVENT_KEY = "event";

    private final Map<String, Object> values = new HashMap<>();

    DataLayer() {
    }

    /**
     * Builds a map from alternating key/value arguments.
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // An odd last argument is dropped and keys are stringified here, while Tag Manager's mapOf
        // throws for either.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    public synchronized void push(String key, Object value) {
        values.put(key, value);
    }

    public synchronized void pushEvent(String eventName, Map<String, ?> update) {
        values.putAll(update);
        values.put(EVENT_KEY, eventName);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
