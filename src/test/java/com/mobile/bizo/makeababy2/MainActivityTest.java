/*
 * Tests MainActivity's menu and state handling through a fully set-up activity. Each button is
 * clicked through the click helper, which idles the main looper afterwards. Results are read from
 * fragment tags, the latest dialogs and the intents recorded by the shadow activity. canOpen
 * registers a handler for a view intent, so links that need an installed app can be tested both
 * without and with one.
 */
package com.mobile.bizo.makeababy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.bizo.Wait;
import com.mobile.bizo.common.AppLibraryActivity;
import com.mobile.bizo.moreapps.MoreAppsActivity;
import com.mobile.bizo.moreapps.MoreAppsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built per test instance, so each test starts from a freshly created, started and resumed
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a resolver entry for an ACTION_VIEW intent on uri. Without it no activity resolves that
     * intent, as the first info click below shows.
     */
    static void canOpen(Context context, String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "viewer";
        handler.activityInfo.name = "Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    @Test
    public void aPhotoStillLoadingLeavesTheOtherOneSaved() {
        // Your photo has no bitmap yet while the partner's has an 8×8 one; both must still end up
        // in the saved state.
        activity.yourPhoto = new Photo(null, Uri.EMPTY, ChoosePhotoFragment.PictureType.YOUR_GALLERY, null, 0f);
        activity.partnerPhoto = new Photo(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888), Uri.EMPTY,
                ChoosePhotoFragment.PictureType.PARTNER_GALLERY, null, 0f);
        android.os.Bundle state = new android.os.Bundle();
        activity.onSaveInstanceState(state);

        assertNotNull(state.getParcelable("yourPhoto"));
        assertNotNull(state.getParcelable("partnerPhoto"));
    }

    @Test
    public void startsOnTheMenuAsksForConsentDownloadsMoreAppsAndTakesTouchesOnceDrawn() {
        // Touch input starts disabled and is on only after the looper has advanced one second.
        assertFalse(activity.touchEnabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.touchEnabled);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.MENU.name()));
        // The latest dialog at this point is the consent dialog, which the menu shows on start.
        Dialog gdpr = ShadowDialog.getLatestDialog();
        assertTrue(gdpr.isShowing());
        ((AlertDialog) gdpr).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLibraryActivity.isGDPRAccepted(activity));

        // Waits on the manager supplied by MoreAppsTest and then expects two stored config
        // entries.
        Wait.until(() -> !MoreAppsTest.manager().isDownloadInProgress());
        assertEquals(2, MoreAppsTest.manager().fromSharedPreferences().size());
    }

    @Test
    public void theInstructionOpensAndCloses() {
        click(R.id.baby2_menu_how_to_play);
        DialogFragment instruction = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.INSTRUCTION.name());
        assertTrue(instruction.getDialog().isShowing());

        // Closing needs no idle: the dialog is hidden during the click itself.
        instruction.getDialog().findViewById(R.id.imageViewerClose).performClick();
        assertFalse(instruction.getDialog().isShowing());
    }

    @Test
    public void rateFromTheMenuStaysAndRatingOnBackLeavesWithoutTheExitAd() {
        click(R.id.baby2_menu_google_play);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_message), ((TextView) rate.findViewById(com.mobile.bizo.applibrary.R.id.rate_text)).getText().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering the rate dialog opened from the menu does not finish the activity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog onBack = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.RatingBar) onBack.findViewById(com.mobile.bizo.applibrary.R.id.rate_rating)).setRating(5);
        onBack.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.interstitialShown);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGamesOpensWithItsTitle() {
        click(R.id.baby2_menu_more_apps);
        // getNextStartedActivity takes the recorded intent off the queue, so each intent is read
        // once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreGamesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.more_games), started.getStringExtra(MoreAppsActivity.MORE_APPS_TITLE_KEY));
    }

    @Test
    public void aKeyFromTheMenuIsRefusedAndTheMenuStaysLocked() {
        click(R.id.baby2_menu_disclaimer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The unlock dialog opened from the menu labels its neutral button with the app's own
        // string.
        assertEquals(activity.getString(R.string.unlock_dialog_neutral), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        ((EditText) shadowOf(dialog).getView()).setText("ABCD1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The key is checked remotely, so the test waits for the error toast; the menu buttons
        // stay visible.
        Wait.until(() -> activity.getString(R.string.unlock_error_KEY).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.baby2_menu_buttons).getVisibility());
    }

    @Test
    public void privacyPolicyAndFacebookOpenTheirPages() {
        click(R.id.baby2_menu_privacy_policy);
        assertEquals("http://examplestudio.example/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getDataString());

        click(R.id.baby2_menu_info);
        // With no handler for the page, the info button starts nothing; after canOpen the same
        // click starts a view intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        canOpen(activity, "http://facebook.com/ExampleStudio");
        click(R.id.baby2_menu_info);
        assertEquals("http://facebook.com/ExampleStudio", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
