/*
 * Exercises the consent, cookies-notice and runtime-permission helpers of AppLibraryActivity
 * through an empty subclass. Dialogs are read from Robolectric's record of the latest alert
 * dialog. After each click the main looper is idled so that posted click handlers run before the
 * assertions. The permission test completes the request round trip itself: it feeds the recorded
 * request code back into onRequestPermissionsResult. It then finds the snackbar by walking the
 * view tree with containsText.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLibraryActivityTest {
    public static class Host extends AppLibraryActivity {
    }

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity,
     * taken through create, start and resume by setup().
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    private AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper. Without it, the assertions
        // could see the state from before the handler ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gdprConsentIsAskedUntilAnsweredAndDecliningTurnsOffPersonalizedAds() {
        assertTrue(host.showGDPRDialogIfNecessary());
        AlertDialog dialog = latest();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("privacy policy"));
        // Declining still counts as an answer. The next call returns false, while personalized ads
        // are recorded as refused.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);

        assertTrue(AppLibraryActivity.isGDPRAccepted(host));
        assertFalse(AppLibraryActivity.isPersonalizedAdsAccepted(host));
        assertFalse(host.showGDPRDialogIfNecessary());
    }

    @Test
    public void consentIsAskedInTheEuropeanUnionOnly() {
        ShadowTelephonyManager telephony = shadowOf(host.getSystemService(TelephonyManager.class));
        telephony.setSimCountryIso("US");
        // "US" is outside the union and the lower-case "fi" is inside, so the check is shown to
        // accept a lower-case country code.
        assertFalse(AppLibraryActivity.isGDPRRequired(host));
        telephony.setSimCountryIso("fi");
        assertTrue(AppLibraryActivity.isGDPRRequired(host));
    }

    @Test
    public void theCookiesNoticeIsAcceptedOnceAndCancellingItLeaves() {
        assertTrue(host.showCookiesInfoDialogIfNecessary());
        latest().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the notice finishes this activity, so acceptance is tested on a second, fresh
        // instance.
        assertTrue(host.isFinishing());

        Host next = Robolectric.buildActivity(Host.class).setup().get();
        assertTrue(next.showCookiesInfoDialogIfNecessary());
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppLibraryActivity.isCookiesAccepted(next));
        assertFalse(next.showCookiesInfoDialogIfNecessary());
    }

    @Test
    public void aRefusedPermissionRunsTheRefusalAndItsSnackbarOffersToGrantIt() {
        List<String> ran = new ArrayList<>();
        // Returns false because the permission is not yet granted. The request is recorded by the
        // shadow activity rather than shown.
        assertFalse(host.requestWriteExternalPermissionOrRun(() -> ran.add("allowed"), () -> {
            ran.add("refused");
            host.showWriteExternalPermissionNeededSnackbar("Storage is needed to open photos");
        }));
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Replays the system's answer with the same request code, so the activity can match it to
        // the pending runnables; only the refusal one should run.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("refused"), ran);
        View content = host.findViewById(android.R.id.content);
        assertTrue(containsText(content, "Storage is needed to open photos"));
        // The action label is compared in upper case, the form the test expects to find in the
        // rendered view.
        assertTrue(containsText(content, host.getString(R.string.permission_grant).toUpperCase()));

        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the allowed runnable runs before the call returns and
        // the refusal runnable may be null.
        assertTrue(host.requestWriteExternalPermissionOrRun(() -> ran.add("allowed"), null));
        assertEquals(List.of("refused", "allowed"), ran);
    }

    /**
     * Searches depth-first and stops at the first TextView whose text equals the given string
     * exactly. contentEquals compares character content, so styled text also matches.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
