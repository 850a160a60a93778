/*
 * Fragment form of MoreAppsActivity's banner list, reusing its static data helpers, the same
 * more_apps layout and the same banner rows. The title comes from setTitleText when set, otherwise
 * from the menu_more string in upper case. It can be set before or after the view exists, since
 * both setTitleText and onCreateView go through updateTitleText.
 */
package com.mobile.bizo.moreapps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppData;
import com.mobile.bizo.widget.TextFitTextView;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MoreAppsFragment extends Fragment {
   private static final int LANDSCAPE_PERCENTAGE_WIDTH = 50;
   protected LinearLayout bannersLayout;
   protected LinearLayout mainLayout;
   private static final int PORTRAIT_PERCENTAGE_WIDTH = 80;
   protected TextFitTextView titleTextView;
   /**
    * Custom title; null selects the upper-cased menu_more string.
    */
   protected String titleText;

   /**
    * Can be called before onCreateView: the text is stored here and applied once the view is
    * created.
    */
   public void setTitleText(String titleText) {
      this.titleText = titleText;
      this.updateTitleText();
   }

   /**
    * Skips the update until the title view exists and the fragment is attached, because getString
    * needs an attached fragment. It is synchronized, so concurrent calls set the text one at a
    * time.
    */
   private synchronized void updateTitleText() {
      if(this.titleTextView != null && this.isAdded()) {
         TextFitTextView titleView = this.titleTextView;
         String title;
         if(this.titleText != null) {
            title = this.titleText;
         } else {
            // Upper-casing follows the device's default locale.
            title = this.getString(R.string.menu_more).toUpperCase(Locale.getDefault());
         }

         titleView.setText(title);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.more_apps, container, false);
      this.titleTextView = (TextFitTextView)rootView.findViewById(R.id.more_apps_title);
      this.updateTitleText();
      this.bannersLayout = (LinearLayout)rootView.findViewById(R.id.more_apps_bannersLayout);
      List appDataList = null;
      // Same source and fallback as MoreAppsActivity.onCreate: downloaded entries unless null or
      // empty, otherwise the three bundled ones.
      List downloadedData = MoreAppsActivity.createDownloadedMoreAppsData(this.getActivity());
      if(downloadedData != null && !downloadedData.isEmpty()) {
         appDataList = downloadedData;
      }

      // fall back to the bundled apps when nothing was downloaded
      if(appDataList == null) {
         appDataList = MoreAppsActivity.createDefaultMoreAppsData(this.getActivity());
      }

      // 80 percent of the row in portrait and 50 in landscape, measured against the row's weight
      // sum of 100.
      byte widthPercentage = 80;
      if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
         widthPercentage = 50;
      }

      Iterator iterator = appDataList.iterator();

      while(iterator.hasNext()) {
         // Final so the click listener below can capture this entry.
         final AppData appData = (AppData)iterator.next();
         LinearLayout rowLayout = new LinearLayout(this.getActivity());
         this.bannersLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         rowLayout.setOrientation(LinearLayout.HORIZONTAL);
         rowLayout.setGravity(Gravity.CENTER);
         rowLayout.setWeightSum(100.0F);
         StrechableImageView bannerView = new StrechableImageView(this.getActivity());
         rowLayout.addView(bannerView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, widthPercentage));
         // Banners are resolved with the activity's application context, so getActivity must be
         // non-null here.
         Drawable banner = appData.getBannerDrawable(this.getActivity().getApplicationContext());
         bannerView.setImageDrawable(banner);
         View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MoreAppsFragment.this.showPage(appData.getLink());
            }
         };
         bannerView.setOnClickListener(clickListener);
      }

      return rootView;
   }

   /**
    * Starts the view intent only when an activity resolves it, so a link with no handler is
    * ignored. It uses the hosting activity's PackageManager.
    */
   final void showPage(String link) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
      PackageManager packageManager = this.getActivity().getPackageManager();
      int handlerCount = packageManager.queryIntentActivities(intent, 0).size();
      if(handlerCount > 0) {
         this.startActivity(intent);
      }

   }
}
