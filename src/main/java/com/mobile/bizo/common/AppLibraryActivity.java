/*
 * Base activity on top of the billing activity that adds an upgrade-to-full-version dialog, cookie
 * and GDPR consent dialogs, and runtime permission helpers. The upgrade dialog's Buy button picks
 * Amazon or regular billing. Its optional Unlock button tries a batch unlock first and may fall
 * back to the key module. In that case it stores the batch failure reason in a field that
 * handleUnlockError reads and clears later. The consent flags live in one SharedPreferences file,
 * and the show-if-necessary methods check them and the telephony country before showing the
 * managed dialogs built in onCreateDialog. Permission results reach their callbacks through a map
 * keyed by a rotating request code, filled in requestPermissions and drained in
 * onRequestPermissionsResult.
 */
package com.mobile.bizo.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.batch.android.FailReason;
import com.github.mrengineer13.snackbar.SnackBar;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.billing.AmazonBillingActivity;
import com.mobile.bizo.key.BatchUnlockCallback;
import com.mobile.bizo.key.KeyModuleTask.KeyModuleResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AppLibraryActivity extends AmazonBillingActivity {
    /**
     * Receives the raw arrays reported for one request; requestPermissionOrRun scans them by
     * permission name rather than by position.
     */
    public interface PermissionCallback {
        void onRequestPermissionResult(String[] permissions, int[] grantResults);
    }

    /**
     * Request codes cycle through 0 to 1023. A callback still pending when its code comes round
     * again is replaced in the map.
     */
    private static final int MAX_PERMISSION_REQUEST_CODE = 1024;

    /**
     * Lowercase two-letter country codes, matched in isCookiesRequired against the telephony
     * country after it is lowercased with Locale.US.
     */
    public static final String[] EU_COUNTRIES =
            new String[] {"at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "gb"};
    /**
     * All three consent flags below are stored in this single preferences file.
     */
    private static final String COOKIES_PREFERENCES_NAME = "CookiesPreferences";
    private static final String COOKIES_ACCEPTED_KEY = "Accepted";
    private static final String GDPR_ACCEPTED_KEY = "gdprAccepted";
    private static final String PERSONALIZED_ADS_ACCEPTED_KEY = "personalizedAdsAccepted";
    /**
     * The three dialog ids are consecutive: 48912421, 48912422 and 48912423; onCreateDialog
     * dispatches on the last two.
     */
    protected static final int UPGRADE_TO_FULL_VERSION_DIALOG_ID = 48912421;
    protected static final int COOKIES_DIALOG_ID = UPGRADE_TO_FULL_VERSION_DIALOG_ID + 1;
    protected static final int GDPR_DIALOG_ID = COOKIES_DIALOG_ID + 1;

    /**
     * Holds the most recently built upgrade dialog; each call to the private overload overwrites
     * it.
     */
    private AlertDialog upgradeDialog;

    /**
     * Pending permission callbacks keyed by request code; an entry is removed when its result
     * arrives.
     */
    private Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<Integer, PermissionCallback>();
    /**
     * Starts at 0 and is advanced modulo MAX_PERMISSION_REQUEST_CODE by requestPermissions.
     */
    private int nextPermissionRequestCode;

    /**
     * Same as the next overload with no Amazon item id, so Buy always goes through purchaseItem.
     */
    protected void showUpgradeToFullVersionWithUnlockDialog(final String billingItemId, boolean unlockButton, final BatchUnlockCallback unlockCallback,
                                                            final String keyModuleAppId) {
        showUpgradeToFullVersionWithUnlockDialog(billingItemId, null, unlockButton, unlockCallback, keyModuleAppId);
    }

    /**
     * Passes true for amazon_crutch, which appends the unlock text to the message and adds the
     * neutral Unlock button.
     */
    protected void showUpgradeToFullVersionWithUnlockDialog(final String billingItemId, final String amazonBillingItemId, boolean unlockButton,
                                                            final BatchUnlockCallback unlockCallback, final String keyModuleAppId) {
        showUpgradeToFullVersionDialog(billingItemId, amazonBillingItemId, true, unlockButton, unlockCallback, keyModuleAppId);
    }

    /**
     * Plain buy dialog with no Amazon item, no unlock text and no Unlock button.
     */
    protected void showUpgradeToFullVersionDialog(final String billingItemId) {
        showUpgradeToFullVersionDialog(billingItemId, null);
    }

    protected void showUpgradeToFullVersionDialog(final String billingItemId, final String amazonBillingItemId) {
        showUpgradeToFullVersionDialog(billingItemId, amazonBillingItemId, false, false, null, null);
    }

    /**
     * Synchronized on the activity instance. The dialog is built and shown immediately, so this
     * must be called on the UI thread.
     */
    private synchronized void showUpgradeToFullVersionDialog(final String billingItemId, final String amazonBillingItemId, boolean amazon_crutch,
                                                             final boolean unlockButton, final BatchUnlockCallback mainUnlockCallback, final String keyModuleAppId) {
        // Overridable hook, so subclasses can tailor the buy text per billing item.
        String buyMessage = getUpgradeToFullVersionBuyMessage(billingItemId);
        if(amazon_crutch) buyMessage += "\n\n" + getString(R.string.upgrade_dialog_message_unlock);
        AlertDialog.Builder builder = new AlertDialog.Builder(AppLibraryActivity.this).setTitle(R.string.upgrade_dialog_title)
                .setMessage(buyMessage).setPositiveButton(R.string.upgrade_dialog_buy, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Amazon billing is used only when an Amazon item id was given, the app
                        // came from the Amazon store and Amazon billing is enabled; in every other
                        // case the regular item is purchased.
                        if (amazonBillingItemId != null && isAppFromAmazonAppStore() && isAmazonBillingEnabled()) {
                            purchaseAmazonItem(amazonBillingItemId);
                        } else {
                            purchaseItem(billingItemId);
                        }
                    }
                }).setNegativeButton(R.string.upgrade_dialog_cancel, null);

        if (amazon_crutch) {
            builder.setNeutralButton(R.string.upgrade_dialog_unlock, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The wrapper callback forwards success and restore events unchanged and adds
                    // the key-module fallback on failure.
                    showBatchUnlockDialog(unlockButton, new BatchUnlockCallback() {
                        @Override
                        public void onUnlockSuccess(String key) {
                            if (mainUnlockCallback != null)
                                mainUnlockCallback.onUnlockSuccess(key);
                        }

                        @Override
                        public boolean onUnlockFailed(String key, FailReason reason) {
                            // The key module is tried only when an app id was supplied and the key
                            // is well formed. The batch reason is saved first, so that if the key
                            // module also fails, handleUnlockError reports the batch reason.
                            boolean tryKeyModule = keyModuleAppId != null && !isUnlockKeyMalformed(key);
                            if (tryKeyModule) {
                                batchUnlockFailReason = reason;
                                unlockWithKeyAsync(keyModuleAppId, key, "", getBatchVeryfingMessage());
                                // Returns true once the key-module attempt has started, without
                                // asking mainUnlockCallback.
                                return true;
                            }
                            if (mainUnlockCallback != null) {
                                return mainUnlockCallback.onUnlockFailed(key, reason);
                            }
                            // With no fallback and no main callback, the failure is reported as
                            // not handled.
                            return false;

                        }

                        @Override
                        public void onRestoreNeeded(String key) {
                            if (mainUnlockCallback != null)
                                mainUnlockCallback.onRestoreNeeded(key);
                        }
                    });
                }
            });
        }
        // Created and shown here rather than through showDialog, so it is not a managed dialog.
        upgradeDialog = builder.create();
        upgradeDialog.show();
    }

    /**
     * Default ignores billingItemId and returns the same string resource for every item.
     */
    protected String getUpgradeToFullVersionBuyMessage(String billingItemId) {
        return getString(R.string.upgrade_dialog_message_buy);
    }

    /**
     * Set in the unlock failure path and consumed once by handleUnlockError.
     */
    FailReason batchUnlockFailReason;

    @Override
    protected boolean handleUnlockError(KeyModuleResult result) {
        // A stored batch reason takes precedence over the key-module result. Clearing it means a
        // later, unrelated unlock error goes to the superclass handler.
        if (batchUnlockFailReason != null) {
            handleBatchError(batchUnlockFailReason);
            batchUnlockFailReason = null;
            return true;
        }
        return super.handleUnlockError(result);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Builds the consent dialogs requested through showDialog; any other id goes to the
        // superclass.
        if (id == COOKIES_DIALOG_ID) {
            return createCookiesInfoDialog(this);
        } else if (id == GDPR_DIALOG_ID) {
            return createGDPRDialog(this);
        }
        return super.onCreateDialog(id, args);
    }

    /**
     * Shows the dialog only when cookies are required, not yet accepted and the activity is not
     * finishing. Returns true exactly when it was shown.
     */
    public boolean showCookiesInfoDialogIfNecessary() {
        if (isCookiesRequired(this) && !isCookiesAccepted(this) && !this.isFinishing()) {
            showDialog(COOKIES_DIALOG_ID);
            return true;
        }
        return false;
    }

    /**
     * Uses the library's default message and the platform OK label.
     */
    public static AlertDialog createCookiesInfoDialog(final Activity activity) {
        return createCookiesInfoDialog(activity, R.string.info_popup_message, android.R.string.ok);
    }

    /**
     * OK stores the cookies flag. Cancelling with back finishes the activity instead, and outside
     * touches are ignored, so the user cannot continue past the dialog without accepting.
     */
    public static AlertDialog createCookiesInfoDialog(final Activity activity, int message, int positiveButton) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int id) {
                setCookiesAccepted(activity, true);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                // Runs in onShow because the message TextView exists only once the dialog is
                // shown. The movement method makes links in the message clickable.
                TextView messageTv = (TextView) dialog.findViewById(android.R.id.message);
                messageTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        return dialog;
    }

    /**
     * Same gating as the cookies dialog, but using the GDPR flag.
     */
    public boolean showGDPRDialogIfNecessary() {
        if (isGDPRRequired(this) && !isGDPRAccepted(this) && !this.isFinishing()) {
            showDialog(GDPR_DIALOG_ID);
            return true;
        }
        return false;
    }

    public static AlertDialog createGDPRDialog(final Activity activity) {
        // The cast requires the application class to be an AppLibraryApp; any other application
        // throws ClassCastException here.
        AppLibraryApp app = (AppLibraryApp) activity.getApplication();

        String privacyPolicyLink = app.getPrivacyPolicyUrl();

        // Message
        CharSequence privacyPolicyMessage = Html.fromHtml(activity.getString(R.string.gdpr_message, privacyPolicyLink));
        // The privacy link is formatted into the first HTML string, and the two parsed parts are
        // joined with a blank line.
        CharSequence personalizedDataMessage = Html.fromHtml(activity.getString(R.string.gdpr_personalized_data));
        CharSequence message = TextUtils.concat(privacyPolicyMessage, "\n\n", personalizedDataMessage);

        // Create dialog
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.gdpr_agree, new DialogInterface.OnClickListener() {

            // Agree records that the dialog was answered and enables personalized ads.
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                setGDPRAccepted(activity, true);
                setPersonalizedAdsAccepted(activity, true);
                if (activity instanceof AppLibraryActivity) {
                    ((AppLibraryActivity) activity).onGDPRAccepted();
                }
            }
        }).setNegativeButton(R.string.gdpr_disagree, new DialogInterface.OnClickListener() {

            // Disagree also sets the GDPR flag, so the dialog is not shown again, but stores
            // personalized ads as false. Both buttons then notify onGDPRAccepted.
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                setGDPRAccepted(activity, true);
                setPersonalizedAdsAccepted(activity, false);
                if (activity instanceof AppLibraryActivity) {
                    ((AppLibraryActivity) activity).onGDPRAccepted();
                }
            }
        }).setCancelable(false).create();
        // Together with setCancelable(false), only the two buttons can close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                TextView messageTv = (TextView) dialog.findViewById(android.R.id.message);
                messageTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        return dialog;
    }

    private static SharedPreferences getCookiesPreferences(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE.
        return ctx.getSharedPreferences(COOKIES_PREFERENCES_NAME, 0);
    }

    public static boolean isCookiesAccepted(Context ctx) {
        // Defaults to false, so the consent dialogs appear until a value is written.
        return getCookiesPreferences(ctx).getBoolean(COOKIES_ACCEPTED_KEY, false);
    }

    public static void setCookiesAccepted(Context ctx, boolean value) {
        getCookiesPreferences(ctx).edit().putBoolean(COOKIES_ACCEPTED_KEY, value).apply();
    }

    public static boolean isGDPRAccepted(Context ctx) {
        return getCookiesPreferences(ctx).getBoolean(GDPR_ACCEPTED_KEY, false);
    }

    public static void setGDPRAccepted(Context ctx, boolean value) {
        getCookiesPreferences(ctx).edit().putBoolean(GDPR_ACCEPTED_KEY, value).apply();
    }

    public static boolean isPersonalizedAdsAccepted(Context ctx) {
        return getCookiesPreferences(ctx).getBoolean(PERSONALIZED_ADS_ACCEPTED_KEY, false);
    }

    public static void setPersonalizedAdsAccepted(Context ctx, boolean value) {
        getCookiesPreferences(ctx).edit().putBoolean(PERSONALIZED_ADS_ACCEPTED_KEY, value).apply();
    }

    public static boolean isCookiesRequired(Context ctx) {
        // An unknown country counts as required. For example, "DE" lowercases to "de" and returns
        // true, while "US" returns false.
        String userCountry = LocaleHelper.getUserCountryFromTelephony(ctx);
        if (userCountry == null) {
            return true;
        }

        return Arrays.asList(EU_COUNTRIES).contains(userCountry.toLowerCase(Locale.US));
    }

    public static boolean isGDPRRequired(Context ctx) {
        // Uses exactly the same country rule as the cookie notice.
        return isCookiesRequired(ctx);
    }

    /**
     * Empty hook called after either GDPR button, whichever choice was made.
     */
    protected void onGDPRAccepted() {

    }

    protected boolean isPermissionGranted(String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean isWriteExternalPermissionGranted() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void requestPermissions(PermissionCallback callback, String... permissions) {
        // Example: after code 1023 is used, the next request gets 0. A null callback is stored
        // too, and its result is then dropped silently.
        int requestCode = nextPermissionRequestCode;
        permissionCallbacks.put(requestCode, callback);
        nextPermissionRequestCode = (nextPermissionRequestCode + 1) % MAX_PERMISSION_REQUEST_CODE;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The callback is removed before it runs, so each one fires at most once.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onRequestPermissionResult(permissions, grantResults);
        }
    }

    /**
     * Returns true only when the permission was already granted and allowCallback ran at once.
     * False means any outcome arrives later, and only if the user answers. allowCallback must be
     * non-null; disallowCallback may be null.
     */
    protected boolean requestPermissionOrRun(final String permission, final Runnable allowCallback, final Runnable disallowCallback) {
        if (isPermissionGranted(permission)) {
            allowCallback.run();
            return true;
        } else {
            requestPermissions(new PermissionCallback() {
                @Override
                public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
                    // The loop is bounded by the shorter array; empty result arrays run neither
                    // callback.
                    for (int i = 0; i < Math.min(permissions.length, grantResults.length); ++i) {
                        if (permissions[i].equals(permission)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                allowCallback.run();
                            } else {
                                if (disallowCallback != null) {
                                    disallowCallback.run();
                                }
                            }
                        }
                    }
                }
            }, permission);
        }
        return false;
    }

    protected boolean requestWriteExternalPermissionOrRun(Runnable allowCallback, Runnable disallowCallback) {
        return requestPermissionOrRun(Manifest.permission.WRITE_EXTERNAL_STORAGE, allowCallback, disallowCallback);
    }

    protected boolean showPermissionNeededSnackbar(String permission, String message) {
        return showPermissionNeededSnackbar(permission, message, null);
    }

    protected boolean showPermissionNeededSnackbar(final String permission, String message, View container) {
        if (!isPermissionGranted(permission)) {
            // The rationale flag is read when the snackbar is shown, not when it is clicked.
            final boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            SnackBar.Builder snackbar;
            if (container != null) {
                snackbar = new SnackBar.Builder(this, container);
            } else {
                snackbar = new SnackBar.Builder(this);
            }
            snackbar.withOnClickListener(new SnackBar.OnMessageClickListener() {
                @Override
                public void onMessageClick(Parcelable token) {
                    // When a rationale is expected, the permission is requested again with no
                    // callback. Otherwise the user is sent to this app's settings screen.
                    if (shouldShowRequestPermissionRationale) {
                        requestPermissions(null, permission);
                    } else {
                        startAppSettingsActivity();
                    }
                }
            }).withMessage(message).withActionMessageId(R.string.permission_grant).withDuration((short) 5000).show();
            // True means the snackbar was shown for five seconds; false means the permission was
            // already granted.
            return true;
        }
        return false;
    }

    protected boolean showWriteExternalPermissionNeededSnackbar(String message) {
        return showPermissionNeededSnackbar(Manifest.permission.WRITE_EXTERNAL_STORAGE, message);
    }

    protected boolean showWriteExternalPermissionNeededSnackbar(String message, View container) {
        return showPermissionNeededSnackbar(Manifest.permission.WRITE_EXTERNAL_STORAGE, message, container);
    }

    protected boolean startAppSettingsActivity() {
        // Targets this package's details page through a "package:" URI. Returns false if no
        // activity can handle the intent.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(myAppSettings);
            return true;
        } catch (ActivityNotFoundException ignored) {
            return false;
        }
    }
}
