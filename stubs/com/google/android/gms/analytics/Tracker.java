/*
 * Stand-in for Google Analytics' Tracker: an analytics service is not rebuilt here, so a hit
 * goes nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
    }
}
