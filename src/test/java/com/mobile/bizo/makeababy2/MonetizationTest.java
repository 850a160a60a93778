/*
 * Drives MainActivity through the User helper: making a baby, saving, inviting, buying and showing
 * ads. Prior state is built by calling g.e repeatedly, and the outcome is read from g's other
 * static methods, the latest alert dialog and fragments found by tag. save returns only a dialog
 * that the save itself opened. recreate rebuilds the activity through User's controller and
 * reassigns the activity field, so code after it must read the field again rather than a local
 * copy.
 */
package com.mobile.bizo.makeababy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.graphics.drawable.g;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.mobile.bizo.Wait;
import com.mobile.bizo.rating.RateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/**
 * The save limit, invites, the purchase of the full version and the ads, from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonetizationTest {
    private User user;
    /**
     * Reassigned by recreate, so it always points at the current instance.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        user = new User();
        activity = user.activity;
    }

    /**
     * Calls g.e(activity, 13) once per requested result.
     */
    private void savedBefore(int results) {
        for (int i = 0; i < results; i++) {
            g.e(activity, 13);
        }
    }

    /** Saves the result on screen, and returns the dialog that blocks it, if any. */
    private AlertDialog save(ResultFragment result) {
        // The latest dialogs before and after the click are compared by reference, so an older
        // dialog is not taken for one this save opened. The helper returns null when no new dialog
        // is showing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        user.click(result.getView().findViewById(R.id.share_button));
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after != before && after.isShowing() ? after : null;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        user.idle();
    }

    /**
     * Finds the picker by its fragment tag and throws if it is absent, so calling it also checks
     * that the picker is shown.
     */
    private ListView inviteOptions() {
        return ((AlertDialog) ((ActionPickerDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FragmentTag.INVITE_FRIENDS.name())).getDialog()).getListView();
    }

    @Test
    public void pastFourSavedBabiesTheFreeVersionOffersToStartOverOrInvite() throws Exception {
        savedBefore(4);
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);

        AlertDialog blocked = save(result);
        assertEquals(activity.getString(R.string.b_back_to_children), blocked.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // g.d(activity, 13) still returns 4, so the blocked save was not counted.
        assertEquals(4, g.d(activity, 13));

        press(blocked, DialogInterface.BUTTON_POSITIVE);
        assertTrue(user.current() instanceof MenuFragment);
        // The positive button returns to the menu and clears the face set.
        assertNull(activity.faceSet);
    }

    /** Makes the screen anew, as a turn of the device does, and waits for its photos to reload. */
    private void recreate() {
        user.controller.recreate();
        // Updates User's activity too, so the helper's later clicks reach the new instance.
        activity = user.activity = user.controller.get();
        // Waits until the result screen and both photos' bitmaps have reloaded.
        Wait.until(() -> user.current() instanceof ResultFragment && ((ResultFragment) user.current()).getMainPhoto() != null
                && activity.yourPhoto.getBitmap() != null && activity.partnerPhoto.getBitmap() != null);
        user.idle();
    }

    @Test
    public void madeAnewTheInvitePickerClosesAndTheLimitDialogActsOnTheNewScreen() throws Exception {
        savedBefore(4);
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        press(save(result), DialogInterface.BUTTON_NEUTRAL);
        // Called only to confirm the picker is open before the activity is rebuilt.
        inviteOptions();
        recreate();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.INVITE_FRIENDS.name()));

        save((ResultFragment) user.current());
        recreate();
        // After rebuilding, the limit dialog is found again by its tag, and pressing it must act
        // on the new screen.
        AlertDialog blocked = (AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FragmentTag.MORPHING_BLOCKED.name())).getDialog();
        press(blocked, DialogInterface.BUTTON_POSITIVE);
        assertTrue(user.current() instanceof MenuFragment);
    }

    @Test
    public void theInviteBonusRaisesTheLimitToThirteenAndIsNotOfferedAgain() throws Exception {
        // With g.b(activity, true), four earlier calls no longer block the save.
        g.b(activity, true);
        savedBefore(4);
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        assertNull(save(result));
        // g.d reaches 5 later, so the test waits for it.
        Wait.until(() -> g.d(activity, 13) == 5);

        savedBefore(8);
        AlertDialog blocked = save(result);
        // After eight more calls the save is blocked again, and the neutral invite button is
        // hidden.
        assertEquals(View.GONE, blocked.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void invitingNeedsAConnectionAndNeitherFacebookNorGooglePlusGrantTheBonusHere() throws Exception {
        savedBefore(4);
        AlertDialog blocked = save(user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN));
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the neutral button show the no-connection toast; the
        // saved network is restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        press(blocked, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.cannot_download_no_connection), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        press(save((ResultFragment) user.current()), DialogInterface.BUTTON_NEUTRAL);
        ListView options = inviteOptions();
        // Without an Instagram target the picker lists two options.
        assertEquals(2, options.getCount());

        options.performItemClick(null, 0, 0);
        user.idle();
        // The first option leaves g.r false.
        assertFalse(g.r(activity));

        user.click(user.current().getView().findViewById(R.id.share_button));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        inviteOptions().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The second option starts an activity for result; replying RESULT_CANCELED leaves g.r
        // false.
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_CANCELED, null);
        user.idle();
        assertFalse(g.r(activity));
    }

    @Test
    public void theInstagramInviteSharesTheAppsPictureThroughItsProvider() throws Exception {
        Intent instagram = new Intent(Intent.ACTION_SEND).setType("image/png").setPackage("com.instagram.android");
        // With an Instagram send target registered and startDownload run, the picker lists a third
        // option.
        user.handle(instagram);
        activity.startDownload();
        user.idle();
        ListView options = inviteOptions();
        assertEquals(3, options.getCount());

        options.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.instagram.android", share.intent.getPackage());
        Uri picture = share.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(picture)) {
            // The shared stream URI must open through the content resolver and hold more than 100
            // bytes.
            assertTrue(in.readAllBytes().length > 100);
        }
    }

    @Test
    public void buyingTheFullVersionIsNotPaidSoTheMenuStaysLocked() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets billing report support before the unlock dialog is used.
        assertTrue(activity.billingSupported);
        user.click(activity.findViewById(R.id.baby2_menu_disclaimer));
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();

        // The neutral button closes the dialog, g.q stays false and the menu buttons remain
        // visible.
        press(unlock, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(unlock.isShowing());
        assertFalse(g.q(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.baby2_menu_buttons).getVisibility());
    }

    @Test
    public void anUnlockedAppHidesItsUnlockButtonAndSavesWithoutLimit() throws Exception {
        activity.unlockAllItems();
        user.idle();
        // Unlocking hides the menu's unlock buttons.
        assertEquals(View.GONE, activity.findViewById(R.id.baby2_menu_buttons).getVisibility());

        savedBefore(20);
        assertNull(save(user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN)));
        // 20 earlier calls plus this save give 21, and a toast confirms the save.
        Wait.until(() -> g.d(activity, 13) == 21 && ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void theBannerShowsOnTheResultAndNoInterstitialFillsYetLeavingStillFinishes() throws Exception {
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        FrameLayout adLayout = result.getView().findViewById(R.id.ad_layout);
        AdView banner = AdManager.getBannerAd();
        // The shared banner must be attached to this result's ad layout and be visible.
        assertTrue(banner.getParent() == adLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(AdManager.interstitialAd.isLoaded());

        user.click(result.getView().findViewById(R.id.retry_button));
        assertTrue(user.current() instanceof MenuFragment);
        // The rate-dialog hide flag is set before pressing back; with no interstitial loaded, the
        // activity is expected to finish.
        RateActivity.setRateDialogHideFlag(activity, true);
        activity.onBackPressed();
        user.idle();
        assertTrue(activity.isFinishing());
    }
}
