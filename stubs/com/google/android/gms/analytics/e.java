/*
 * Stand-in for Google Analytics' Tracker, under the name the app calls: an analytics service is
 * not rebuilt here, so a hit goes nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class e {
    /** send */
    public void a(Map<String, String> hit) {
    }
}
