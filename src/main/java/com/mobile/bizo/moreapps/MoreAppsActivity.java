/*
 * Shows a column of clickable banners for other apps and starts downloads of the data behind them.
 * Entries come from one static ConfigDataManager, created lazily on first use and given an extra
 * download configuration labelled "banner". If that manager yields nothing, three bundled entries
 * are shown instead. MoreAppsFragment reuses the static helpers to build the same layout. Tapping
 * a banner opens its link only when an installed activity can handle it.
 */
package com.mobile.bizo.moreapps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppData;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.DefaultAppData;
import com.mobile.bizo.widget.TextFitTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MoreAppsActivity extends Activity {
   private static final int LANDSCAPE_PERCENTAGE_WIDTH = 50;
   private static final String MORE_APPS_BANNERS_DIRECTORY_NAME = "more_apps";
   /**
    * Receives one horizontal row per app, added in onCreate.
    */
   protected LinearLayout bannersLayout;
   protected LinearLayout mainLayout;
   protected TextFitTextView titleTextView;
   private static final int PORTRAIT_PERCENTAGE_WIDTH = 80;
   /**
    * Title used when the launching intent has no MORE_APPS_TITLE_KEY extra; onCreate uses the same
    * literal.
    */
   public static final String DEFAULT_MORE_APPS_TITLE = "More apps";
   /**
    * Intent extra key for a custom title.
    */
   public static final String MORE_APPS_TITLE_KEY = "more_apps_title_key";
   protected static final String MORE_APPS_PREFERENCES_NAME = "more_apps_preferences_2";
   public static final String[] DEFAULT_CONFIG_ADDRESSES = new String[]{"https://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/config.txt", "https://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/config.txt"};
   /**
    * Shared by every caller in the process and set only once, so it keeps the context and
    * addresses of the first call.
    */
   protected static com.mobile.bizo.common.ConfigDataManager moreAppsDataManager;

   @Deprecated
   public static void downloadData(Context context) {
      com.mobile.bizo.common.ConfigDataManager manager = createMoreAppsDataManager(context);
      downloadMoreAppsAsync(manager, (ConfigDataManager.ConfigDataListener)null);
   }

   /**
    * Returns true when a download was started, and false when one was already in progress so
    * nothing new started.
    */
   public static boolean downloadMoreAppsAsync(Application application, ConfigDataManager.ConfigDataListener listener) {
      com.mobile.bizo.common.ConfigDataManager manager = createMoreAppsDataManager(application);
      return downloadMoreAppsAsync(manager, listener);
   }

   private static boolean downloadMoreAppsAsync(com.mobile.bizo.common.ConfigDataManager manager, ConfigDataManager.ConfigDataListener listener) {
      if(!manager.isDownloadInProgress()) {
         manager.downloadConfigurationAsync(listener);
         return true;
      } else {
         return false;
      }
   }

   private static com.mobile.bizo.common.ConfigDataManager createMoreAppsDataManager(Application application) {
      String[] configAddresses = DEFAULT_CONFIG_ADDRESSES;
      // Apps extending AppLibraryApp supply their own addresses; all others get the defaults.
      if(application instanceof AppLibraryApp) {
         configAddresses = ((AppLibraryApp)application).getMoreAppsConfigAddresses();
      }

      // On this path only the application context reaches the static manager, so the manager does
      // not hold an activity.
      Context appContext = application.getApplicationContext();
      return createMoreAppsDataManager(appContext, configAddresses);
   }

   private static com.mobile.bizo.common.ConfigDataManager createMoreAppsDataManager(Context context) {
      return createMoreAppsDataManager(context, DEFAULT_CONFIG_ADDRESSES);
   }

   /**
    * Builds the manager only on the first call. Later calls return it and ignore their arguments.
    */
   private static com.mobile.bizo.common.ConfigDataManager createMoreAppsDataManager(Context context, String[] configAddresses) {
      com.mobile.bizo.common.ConfigDataManager manager;
      if(moreAppsDataManager == null) {
         moreAppsDataManager = new com.mobile.bizo.common.ConfigDataManager(context, configAddresses, "more_apps_preferences_2");
         File bannersDirectory = new File(context.getFilesDir(), "more_apps");
         manager = moreAppsDataManager;
         // Adds a download configuration named "banner" whose files go under the app's files
         // directory in more_apps, with the stored path kept under "banner_filepath".
         ConfigDataManager.AdditionalDataDownloadConfiguration bannerConfiguration = new ConfigDataManager.AdditionalDataDownloadConfiguration("banner", bannersDirectory, true) {
            @Override
            public final String getDownloadFilePersistanceLabel() {
               return "banner_filepath";
            }
         };
         manager.getAdditionalDownloadConfigurations().add(bannerConfiguration);
      }

      manager = moreAppsDataManager;
      return manager;
   }

   protected List createDefaultMoreAppsData() {
      return createDefaultMoreAppsData(this);
   }

   /**
    * Three bundled entries with ids 0 to 2, empty titles, store links and drawable resources, used
    * when nothing downloaded is available.
    */
   static List createDefaultMoreAppsData(Activity activity) {
      ArrayList appDataList = new ArrayList();
      DefaultAppData appData = new DefaultAppData(0, "", AppData.Type.MARKET, "market://details?id=com.karamba.labs.et", R.drawable.eteacher);
      appDataList.add(appData);
      appData = new DefaultAppData(1, "", AppData.Type.MARKET, "market://details?id=bizo.eye.colorBooth", R.drawable.eyecolor);
      appDataList.add(appData);
      appData = new DefaultAppData(2, "", AppData.Type.MARKET, "market://details?id=com.mobile.bizo.coloreffect", R.drawable.coloreffect);
      appDataList.add(appData);
      return appDataList;
   }

   protected List createDownloadedMoreAppsData() {
      com.mobile.bizo.common.ConfigDataManager manager = createMoreAppsDataManager(this.getApplication());
      Set filterPackages = this.createMoreAppsFilterPackages();
      return AppData.fromConfigDataManager(manager, filterPackages);
   }

   /**
    * Static form for MoreAppsFragment; the activity only supplies the Application and the package
    * filter.
    */
   public static List createDownloadedMoreAppsData(Activity activity) {
      com.mobile.bizo.common.ConfigDataManager manager = createMoreAppsDataManager(activity.getApplication());
      Set filterPackages = createMoreAppsFilterPackages(activity);
      return AppData.fromConfigDataManager(manager, filterPackages);
   }

   protected Set createMoreAppsFilterPackages() {
      return createMoreAppsFilterPackages(this);
   }

   /**
    * The filter set holds only this app's own package name.
    */
   static Set createMoreAppsFilterPackages(Activity activity) {
      HashSet filterPackages = new HashSet();
      filterPackages.add(activity.getPackageName());
      return filterPackages;
   }

   /**
    * Starts the view intent only when at least one activity resolves it. With no handler it does
    * nothing, instead of startActivity throwing ActivityNotFoundException.
    */
   final void showPage(String link) {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
      int handlerCount = this.getPackageManager().queryIntentActivities(intent, 0).size();
      if(handlerCount > 0) {
         this.startActivity(intent);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.more_apps);
      this.mainLayout = (LinearLayout)this.findViewById(R.id.more_apps_layout);
      String title = "More apps";
      Bundle extras = this.getIntent().getExtras();
      String extraTitle = null;
      if(extras != null) {
         extraTitle = extras.getString("more_apps_title_key");
      }

      if(extraTitle != null) {
         title = extraTitle;
      }

      this.titleTextView = (TextFitTextView)this.findViewById(R.id.more_apps_title);
      this.titleTextView.setText(title);
      this.bannersLayout = (LinearLayout)this.findViewById(R.id.more_apps_bannersLayout);
      List appDataList = null;
      // Null and empty downloaded data both fall through to the defaults below.
      List downloadedData = this.createDownloadedMoreAppsData();
      if(downloadedData != null && !downloadedData.isEmpty()) {
         appDataList = downloadedData;
      }

      // fall back to the bundled apps when nothing was downloaded
      if(appDataList == null) {
         appDataList = this.createDefaultMoreAppsData();
      }

      // Banner width as a percentage of each row: 80 in portrait, 50 in landscape.
      byte widthPercentage = 80;
      if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
         widthPercentage = 50;
      }

      Iterator iterator = appDataList.iterator();

      while(iterator.hasNext()) {
         // Final so the click listener below can capture this entry.
         final AppData appData = (AppData)iterator.next();
         LinearLayout rowLayout = new LinearLayout(this);
         this.bannersLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         rowLayout.setOrientation(LinearLayout.HORIZONTAL);
         rowLayout.setGravity(Gravity.CENTER);
         // With a weight sum of 100 and a zero base width, the banner's weight is its share of the
         // row. For example, 80 on a 1080 px row gives 864 px, centred by the row's gravity.
         rowLayout.setWeightSum(100.0F);
         StrechableImageView bannerView = new StrechableImageView(this);
         rowLayout.addView(bannerView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, widthPercentage));
         // Each entry's banner is resolved with the application context.
         Drawable banner = appData.getBannerDrawable(this.getApplicationContext());
         bannerView.setImageDrawable(banner);
         View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MoreAppsActivity.this.showPage(appData.getLink());
            }
         };
         bannerView.setOnClickListener(clickListener);
      }

   }
}
