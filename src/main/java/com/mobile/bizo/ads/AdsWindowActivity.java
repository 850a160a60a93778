/*
 * Shows a fullscreen dialog that advertises one app, picked from downloaded ad configs plus
 * built-in defaults, and limits how often it may appear. A single static ConfigDataManager, built
 * on first use, downloads config entries and banner files (a default banner and one for the
 * current language) into an "ads" folder under the app's files directory. showAdsWindow and
 * showFullscreenAd check isAdsEnabled and the show history kept in shared preferences, record the
 * current time, then call showDialog. onCreateDialog builds the views once, and onPrepareDialog
 * picks the ad, sizes and centres it, and wires clicks and callbacks on every showing. A callback
 * given to showFullscreenAd is kept only until the next dialog preparation.
 */
package com.mobile.bizo.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppData;
import com.mobile.bizo.common.AppData.Type;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.ConfigDataManager.AdditionalDataDownloadConfiguration;
import com.mobile.bizo.common.ConfigDataManager.ConfigDataListener;
import com.mobile.bizo.common.DefaultAppData;
import com.mobile.bizo.common.LocaleHelper;
import com.mobile.bizo.common.Log;
import com.mobile.bizo.rating.RateActivity;
import com.mobile.bizo.widget.TextFitTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AdsWindowActivity extends RateActivity implements IAdManager {
    /**
     * Bundle key read in onPrepareDialog; when true, downloaded ads are skipped and only the
     * createDefaultAdsData entries are offered.
     */
    private static final String ADS_DIALOG_ONLY_DEFAULT_KEY = "ads_dialog_only_default";
    protected static final String ADS_BANNERS_DIR_NAME = "ads";
    protected static final String ADS_PREFERENCES_NAME = "ads_preferences_2";
    /**
     * Dialog id passed to showDialog and dismissDialog, and matched in onCreateDialog and
     * onPrepareDialog.
     */
    protected static final int ADS_DIALOG_ID = 1723948104;
    private static final String ADS_SETTINGS_PREFERENCES_NAME = "ads_settings";
    private static final String ADS_SETTINGS_HISTORY_KEY = "history";
    /**
     * Config sources used when the application is not an AppLibraryApp, and by the deprecated
     * downloadData.
     */
    public static final String[] DEFAULT_CONFIG_ADDRESSES = new String[] { "https://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/ads_config.txt", "https://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/config_zmas.txt" };
    /**
     * Shared by every instance and built once, so the context and address list that first reach
     * createAdsDataManager are kept for the life of the process.
     */
    private static ConfigDataManager adsDataManager;
    private Dialog adDialog;
    private ViewGroup adDialogMainLayout;
    private LinearLayout adDialogAdContentContainer;
    ImageView adDialogImageView;
    private TextFitTextView adDialogTextView;
    /**
     * Default show limit; setting it to null through setAdsSettings removes the limit, because
     * canAdBeShowed then always allows and no history is written.
     */
    private AdsSettings adsSettings = new AdsSettings(2, 12, Calendar.HOUR);
    /**
     * Set by showFullscreenAd and cleared in onPrepareDialog once its listeners are attached, so
     * each callback serves one showing.
     */
    private AdCallback adCallback;
    
    @Deprecated
    public static void downloadData(Context context) {
        // Passes DEFAULT_CONFIG_ADDRESSES, but if the shared manager already exists its earlier
        // addresses stay in use.
        ConfigDataManager manager = createAdsDataManager(context);
        downloadAdsAsync(manager,null);
    }
    
    /**
     * Method to download current ads banners and configs. It will probably be used in your application's entry activity. 
     * @param application
     * @param listener
     * @return true if method has started download process, false if no download process was started because it's already in progress.
     */
    public static boolean downloadAdsAsync(Application application, ConfigDataListener listener) {
        ConfigDataManager manager = createAdsDataManager(application);
        return downloadAdsAsync(manager, listener);
    }
    
    private static boolean downloadAdsAsync(ConfigDataManager manager, ConfigDataListener listener) {
        // While a download is running nothing new starts and the call only reports false.
        if(!manager.isDownloadInProgress()) {
            manager.downloadConfigurationAsync(listener);
            return true;
        } 
        
        return false;
    }
    
    /**
     * Creates the ads config manager, using the application's config addresses when it provides them.
     * @param application application that does the downloading.
     */
    private static ConfigDataManager createAdsDataManager(Application application) {
        // An AppLibraryApp may supply its own config addresses; any other application falls back
        // to the defaults.
        String[] configAddresses = application instanceof AppLibraryApp ? ((AppLibraryApp)application).getAdsConfigAddresses() : DEFAULT_CONFIG_ADDRESSES;
        return createAdsDataManager(application.getApplicationContext(), configAddresses);
    }
    
    private static ConfigDataManager createAdsDataManager(Context context) {
        return createAdsDataManager(context, DEFAULT_CONFIG_ADDRESSES);
    }
    
    private static ConfigDataManager createAdsDataManager(Context context, String[] configAddresses) {
        // Later calls skip this block and return the existing manager, ignoring their own context
        // and addresses.
        if (adsDataManager == null) {
            adsDataManager = new ConfigDataManager(context, configAddresses, ADS_PREFERENCES_NAME);
            // Both banner downloads share this folder; the language variant is kept apart by a
            // file-name prefix.
            final File downloadingFilesBaseDir = new File(context.getFilesDir(), ADS_BANNERS_DIR_NAME);
            
            // default version ad
            adsDataManager.getAdditionalDownloadConfigurations().add(new AdditionalDataDownloadConfiguration("banner", downloadingFilesBaseDir, true) {
                @Override
                public String getDownloadFilePersistanceLabel() {
                    return "banner_filepath";
                }
            });
            
            // LOCALE version ad
            final String currentLanguage = LocaleHelper.getCurrentLanguage();
            // The language is read once, here, so the label and the file prefix follow the
            // language that was in effect when the manager was built.
            final String languageDownloadLabel = "banner" + currentLanguage;
            adsDataManager.getAdditionalDownloadConfigurations().add(new AdditionalDataDownloadConfiguration(languageDownloadLabel, downloadingFilesBaseDir, true) {
                @Override
                public String getDownloadFilePersistanceLabel() {
                    return "banner_filepath" + currentLanguage;
                }
                
                @Override
                public File getDownloadDestinationFile(String fileName) {
                    // Example: with language "de", a default destination named banner.png becomes
                    // de_banner.png in the same folder, so it does not overwrite the default
                    // banner.
                    File defaultDestination = super.getDownloadDestinationFile(fileName);
                    
                    // A null default destination is passed on unchanged.
                    if(defaultDestination == null) {
                        return null;
                    }
                    
                    return new File(defaultDestination.getParentFile(), currentLanguage + "_" + defaultDestination.getName());
                }
                
                @Override
                public boolean onDownloadingError(Map data) {
                    return true;
                }
            });
        }
        
        return adsDataManager;
    }
    
    /**
     * Fallback list appended after the downloaded ads in onPrepareDialog; its entry uses a bundled
     * drawable resource and a market link.
     */
    protected List createDefaultAdsData() {
        List result = new ArrayList();
        result.add(new DefaultAppData(0, "", Type.MARKET, "market://details?id=com.karamba.labs.et", R.drawable.et));
        return result;
    }
    
    protected List createDownloadedAdsData() {
        // Reads entries from the shared manager and passes createAdsFilterPackages as the filter
        // set.
        List downloadedCasts = AppData.fromConfigDataManager(createAdsDataManager(getApplication()), createAdsFilterPackages());
       
        return downloadedCasts;
    }
    
    /**
     * Holds this app's own package name; subclasses may add more.
     */
    protected Set createAdsFilterPackages() {
        Set result = new HashSet();
        result.add(getPackageName());
        
        return result;
    }
    
    /**
     * Prepares dialog for displaying ads. Creates dialog window, container layout for its content and add click listeners.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The views are looked up once here and kept in fields because onPrepareDialog reuses them
        // on every showing.
        if (id == ADS_DIALOG_ID) {
            adDialogMainLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.ads_window, null);
            adDialogAdContentContainer = (LinearLayout)adDialogMainLayout.findViewById(R.id.ads_content_container);
            adDialogImageView = (ImageView)adDialogMainLayout.findViewById(R.id.ads_image);
            adDialogTextView = (TextFitTextView)adDialogMainLayout.findViewById(R.id.ads_text);
            
            ImageView adDialogCloseButton = (ImageView)adDialogMainLayout.findViewById(R.id.ads_close_button);
            
            // The close button only dismisses; opening the ad is handled by the listener that
            // onPrepareDialog sets on the whole layout.
            adDialogCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(ADS_DIALOG_ID);
                }                   
            });
            
            // No content is set here; onPrepareDialog calls setContentView each time with the
            // freshly configured layout.
            adDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            return adDialog;
            
        }
        
        return super.onCreateDialog(id, args);
    }
    
    /**
     * Runs before each showing: builds the candidate list, picks one banner, scales and centres
     * it, then attaches click, show and dismiss handling before calling the superclass.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog, Bundle args) {
        if (id == ADS_DIALOG_ID) {
            List adsData = null;
            // Without an args bundle the full list, downloaded plus default, is used.
            boolean onlyDefault = args != null ? args.getBoolean(ADS_DIALOG_ONLY_DEFAULT_KEY, false) : false;
            
            if(onlyDefault) {
                adsData = new ArrayList();
            } else {
                adsData = createDownloadedAdsData();
            }
            
            // Downloaded ads are shuffled among themselves and defaults among themselves, and the
            // defaults go last, so a default is reached only after every downloaded ad has been
            // tried.
            Collections.shuffle(adsData);
            List defaultAdsData = createDefaultAdsData();
            Collections.shuffle(defaultAdsData);
            adsData.addAll(defaultAdsData);
            
            AppData selectedAdData = null;
            Drawable selectedAdDrawable = null;
            
            // Picks the first ad with a loadable banner whose package is not installed; if every
            // banner belongs to an installed app, the last such ad in the list is kept.
            for(AppData a : (List<AppData>) adsData) {
                Drawable ad = a.getBannerDrawable(this);
                if(ad == null) {
                    continue;
                }
                
                boolean installed = isAppInstalled(this, a.getPackageName());
                
                //if app is not installed we choose it
                if(!installed) {
                    selectedAdData = a;
                    selectedAdDrawable = ad;
                    break;
                }
                
                //if app is installed we keep it as fallback and look for other app not installed
                selectedAdData = a;
                // There is no break here, so a later banner replaces this one as the fallback.
                selectedAdDrawable = ad;
            }
            
            final String link = selectedAdData.getLink();
            String text = selectedAdData.getText(this);
            // hasText decides both the height cap and the extra content height below.
            boolean hasText = text != null;
            
            // Each side is capped at 80% of screen width or 90% of screen height (70% with text),
            // and at twice the banner's intrinsic size. Example: 1080x1920 screen, 600x300 banner,
            // no text: maxWidth = min(864, 1200) = 864, maxHeight = min(1728, 600) = 600.
            float maxWidth = Math.min(getResources().getDisplayMetrics().widthPixels * 0.8f, selectedAdDrawable.getIntrinsicWidth() * 2);
            float maxHeight = Math.min(getResources().getDisplayMetrics().heightPixels * (hasText ? 0.7f : 0.9f), selectedAdDrawable.getIntrinsicHeight() * 2);

            // Using the smaller ratio keeps the aspect ratio; in the example scale = min(864/600,
            // 600/300) = min(1.44, 2) = 1.44.
            float scale = Math.min(maxWidth / selectedAdDrawable.getIntrinsicWidth(), maxHeight / selectedAdDrawable.getIntrinsicHeight());
            
            int ADS_CONTENT_WIDTH_OFFSET = 0;
            // The width factor stays 1; with text the height factor is 1 + 1 * 0.25 = 1.25.
            int ADS_CONTENT_HEIGHT_OFFSET = hasText ? 1 : 0;
            
            //extra height leaves room for the text below the banner
            int adContentWidth = (int)(scale * selectedAdDrawable.getIntrinsicWidth() * (1f + ADS_CONTENT_WIDTH_OFFSET * 0.25f));
            int adContentHeight = (int)(scale * selectedAdDrawable.getIntrinsicHeight() * (1f + ADS_CONTENT_HEIGHT_OFFSET * 0.25f));
            
            MarginLayoutParams adContentLayoutParams = (MarginLayoutParams)adDialogAdContentContainer.getLayoutParams();
            // Example: content 864x432 gives left and right margins of (1080 - 864) / 2 = 108 and
            // top and bottom of (1920 - 432) / 2 = 744; with text the height is 540 and the
            // vertical margins are 690.
            adContentLayoutParams.leftMargin = (getResources().getDisplayMetrics().widthPixels - adContentWidth) / 2;
            adContentLayoutParams.rightMargin = adContentLayoutParams.leftMargin;
            adContentLayoutParams.topMargin = (getResources().getDisplayMetrics().heightPixels - adContentHeight) / 2;
            adContentLayoutParams.bottomMargin = adContentLayoutParams.topMargin;
            
            adDialogAdContentContainer.setLayoutParams(adContentLayoutParams);
            adDialogImageView.setImageDrawable(selectedAdDrawable);
            
            // A tap anywhere on the layout, not only on the banner, follows the ad link.
            adDialogMainLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // The view intent starts only if some activity can handle the link; the dialog
                    // is dismissed either way.
                    if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                        startActivity(intent);
                    } 
                    dismissDialog(ADS_DIALOG_ID);
                }                
            });
          
            // Empty listener that serves as the resting state, restored after a callback's dismiss
            // listener has fired.
            final OnDismissListener dismissListener  = new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                }
            };
            
            dialog.setOnDismissListener(dismissListener);
            
            if(adCallback  != null) {
                // Copied to a final local because the field is cleared below while the listeners
                // still need it.
                final AdCallback adCallback = this.adCallback;
                
                dialog.setOnShowListener(new OnShowListener() {
                    
                    @Override
                    public void onShow(DialogInterface arg0) {
                        adCallback.onAdOpened(AdsWindowActivity.this);
                    }
                });
                
                // Replaces the resting listener set just above, and puts it back after reporting,
                // so onAdClosed fires once for this callback.
                dialog.setOnDismissListener(new OnDismissListener() {
                    
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        adCallback.onAdClosed(AdsWindowActivity.this);
                        dialog.setOnDismissListener(dismissListener);
                    }
                });
                
                // Cleared so that a later preparation without a new callback attaches no callback
                // listeners.
                this.adCallback = null;
            }
            
            // The font size is capped at 50, and the view is hidden when the ad has no text.
            adDialogTextView.setMaxSize(50f);
            adDialogTextView.setText(text);
            adDialogTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            
            // Content is set on every preparation, with the layout filling the dialog.
            dialog.setContentView(adDialogMainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        
        super.onPrepareDialog(id, dialog, args);
    }

    /**
     * The argument is a package name; getApplicationInfo throws NameNotFoundException when no such
     * package is installed, which maps to false.
     */
    private boolean isAppInstalled(Context context, String uri) {
        try {
                context.getPackageManager().getApplicationInfo(uri, 0);
                return true;
        } catch (NameNotFoundException e) {
                return false;
        }
    }
    
    public AdsSettings getAdsSettings() {
        return adsSettings;
    }

    public void setAdsSettings(AdsSettings adsSettings) {
        this.adsSettings = adsSettings;
    }
    
    private SharedPreferences getAdsSettingsSharedPreferences() {
        return getSharedPreferences(ADS_SETTINGS_PREFERENCES_NAME, Activity.MODE_PRIVATE);
    }
    
    /**
     * History is a comma-separated list of show times in milliseconds, stored under one
     * preferences key.
     */
    private Long[] getAdsSettingsHistoryEntries() {
        String[] historyStrings = getAdsSettingsSharedPreferences().getString(ADS_SETTINGS_HISTORY_KEY, "").split(",");
        
        List<Long> history = new LinkedList<Long>();
        
        // Pieces that do not parse as a long, such as the single empty piece produced by an empty
        // stored value, are logged and skipped.
        for(int i = 0; i < historyStrings.length; ++i) {
            try {
                history.add(Long.parseLong(historyStrings[i]));
            } catch(NumberFormatException e) {
                Log.e("AdsWindowActivity", "Invalid ads settings history entry: " + historyStrings[i]);
            }
        }
        
        return history.toArray(new Long[history.size()]);
    }
    
    /**
     * Keeps the newest maxEntries - 1 stored times and appends the current time, so at most
     * maxEntries remain (one when maxEntries is zero or less). Example: 5 stored and maxEntries 2
     * gives start = max(0, 5 - 2 + 1) = 4, so only entries[4] and now are written.
     */
    private void addAdsSettingsHistoryEntry(int maxEntries) {
        Long[] entries = getAdsSettingsHistoryEntries();
        StringBuilder history = new StringBuilder();

        int start = Math.max(0, entries.length - maxEntries + 1);
        
        for(int i = start; i < entries.length; ++i) {
            history.append(entries[i]).append(",");
        }
        
        // The current time goes last with no trailing comma, keeping the list oldest first.
        history.append(System.currentTimeMillis());
        getAdsSettingsSharedPreferences().edit().putString(ADS_SETTINGS_HISTORY_KEY, history.toString()).apply();
    }
    
    /**
     * Always false; nothing is loaded ahead of showing.
     */
    @Override
    public boolean loadAd() {
        return false;
    }
    
    /**
     * Shows ads window and records the time it was shown.
     */
    public boolean showAdsWindow() {
        return showAdsWindow(false);
    }
    
    public boolean showAdsWindow(boolean onlyDefault) {
        Bundle args = new Bundle();
        args.putBoolean(ADS_DIALOG_ONLY_DEFAULT_KEY, onlyDefault);
        
        return showAdsWindow(args);
    }
    
    /**
     * The show time is recorded before showDialog, and only when settings are present; with null
     * settings nothing is recorded.
     */
    private boolean showAdsWindow(Bundle args) {
        if(isAdsEnabled() && canAdBeShowed(adsSettings)) {
            if(adsSettings != null) {
                addAdsSettingsHistoryEntry(adsSettings.frequency);
            }
            
            showDialog(ADS_DIALOG_ID, args);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Counts stored show times newer than now minus timeValue units of timeField, and refuses once
     * that count reaches frequency. Example: with frequency 2, two shows inside the window give
     * false and one gives true. Null settings always allow.
     */
    protected boolean canAdBeShowed(AdsSettings adsSettings) {
        if(adsSettings == null) {
            return true;
        }
        
        Long[] entries = getAdsSettingsHistoryEntries();
        Calendar calendar = Calendar.getInstance();
        // Calendar.add moves back by the window length, which gives the cutoff instant.
        calendar.add(adsSettings.timeField, -adsSettings.timeValue);
        
        int count = 0;
        
        for(Long entry : entries) {
            if(entry > calendar.getTimeInMillis()) {
                ++count;
                if(count >= adsSettings.frequency) {
                    return false;
                }
            }
        }
        
        // Also covers a frequency of zero or less, which yields false even with an empty history.
        return count < adsSettings.frequency;
    }
    
    @Override
    protected void onDestroy() {
        // dismissDialog throws if this id was never shown through showDialog; any such error is
        // ignored so destruction continues.
        try {
            dismissDialog(AdsWindowActivity.ADS_DIALOG_ID);
        } catch(Throwable t) {
           
        }
        
        super.onDestroy();
    }
    
    /**
     * Ready means only that the frequency limit allows a show; isAdsEnabled is checked separately.
     */
    @Override
    public boolean isAdReady() {
        return canAdBeShowed(adsSettings);
    }
    
    @Override
    public boolean showFullscreenAd() {
        return showFullscreenAd(null);
    }
    
    /**
     * Reports disabled ads or a reached limit to the callback and returns false; otherwise it
     * stores the callback for onPrepareDialog and shows the window with downloaded ads allowed.
     */
    @Override
    public boolean showFullscreenAd(AdCallback callback) {
        if(!isAdsEnabled()) {
            if(callback != null) {
                callback.onAdsDisabled(this);
            }
            
            return false;
        }
        
        if(!isAdReady()) {
            if(callback != null) {
                callback.onAdFailedToLoad(this);                
            }
            
            return false;
        }
        
        adCallback = callback;
        
        return showAdsWindow();
    }
    
    /**
     * Overwrite this method to add any special conditions required to show ads.
     */
    protected boolean isAdsEnabled() {
        return true;
    }
}
