/*
 * Stand-in for Google Analytics' HitBuilders.EventBuilder, under the name the app calls: builds
 * the hit's parameter map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class b {
    private final Map<String, String> hit = new HashMap<String, String>();

    /** set */
    public b a(String key, String value) {
        hit.put(key, value);
        return this;
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
