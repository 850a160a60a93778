/*
 * Reuses the library's more-apps screen and, once super.onCreate has built its layout, paints the
 * progress frame with the app's main background colour.
 */
package com.mobile.bizo.makeababy2;

import android.os.Bundle;
import android.view.ViewGroup;

import com.mobile.bizo.moreapps.MoreAppsActivity;

public class MoreGamesActivity extends MoreAppsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup loader = (ViewGroup) findViewById(R.id.more_apps_progress_frame);
        loader.setBackgroundColor(getResources().getColor(R.color.main_background));
    }
}
