/*
 * Robolectric tests of the rating dialogs shown by RateActivity, through an empty subclass built
 * as a real activity. The show helper sets a listener that records each rate and don't-show-again
 * call as text in events, opens the dialog and sets the stars. Each test then presses a dialog
 * button and idles the main looper. It checks the recorded events, the started store link, whether
 * the activity finishes, the latest toast, the feedback dialog or the hide flag.
 */
package com.mobile.bizo.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    public static class Host extends RateActivity {
    }

    /**
     * JUnit creates a new test instance per test method, so each test starts with an empty list;
     * entries come from the listener set in show and from the feedback callback.
     */
    private final List<String> events = new ArrayList<>();

    private RateDialog show(Host host, boolean finishActivity, int stars) {
        host.setOnRateListener(new OnRateListener() {
            @Override
            public void onRate(int rate, boolean dontShowAnyMore) {
                events.add("rate " + rate);
            }

            @Override
            public void onDontShowAgain(int rate) {
                events.add("hide " + rate);
            }
        });
        host.showRateDialog("Rate us", "Thanks", 3, 2000, "Never", "Rate", finishActivity);
        RateDialog dialog = host.rateDialog;
        // Fails at once if showRateDialog did not show the dialog before returning.
        assertTrue(dialog.isShowing());
        // Setting the rating after the dialog is shown means the button reads the stars passed in,
        // not the bar's starting value.
        dialog.getRatingBar().setRating(stars);
        return dialog;
    }

    @Test
    public void aHighRatingOpensTheStoreAndReportsTheStars() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RateDialog dialog = show(host, true, 5);

        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.rate_text)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the checks read its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("rate 5"), events);
        // Five stars open the store page for the host's own package name.
        assertEquals("market://details?id=" + host.getPackageName(), shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(host.isFinishing());
        assertTrue(RateActivity.isRateDialogEverShown(host));
    }

    @Test
    public void aLowRatingFromTheMenuThanksAndLeavesTheActivityOpen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        show(host, false, 2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Advancing the clock three seconds also runs delayed tasks, so a finish scheduled within
        // that time would show up in the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of("rate 2"), events);
        assertFalse(host.isFinishing());
        assertEquals(host.getString(R.string.rate_low_text), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aLowRatingWithoutAThankYouTextThanksByDefault() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The shorter overload with a null thank-you text, and the toast expected is the default
        // low-rating string.
        host.showRateDialog("Rate us", null, 3, false);
        host.rateDialog.getRatingBar().setRating(1);
        host.rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(host.getString(R.string.rate_low_default_text), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aHighRatingAsksForFeedbackAndLeavesOnlyWhenThatIsDone() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.showRateAndFeedbackDialog(true, (text, rate) -> events.add("feedback " + rate));
        host.rateDialog.getRatingBar().setRating(5);
        host.rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After five stars here the activity stays open while the feedback dialog shows, and it
        // finishes only once feedback is sent with rate 5.
        assertFalse(host.isFinishing());
        // ShadowAlertDialog returns the latest AlertDialog shown, which here is the feedback
        // dialog the click opened.
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(feedback.isShowing());
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("feedback 5"), events);
        assertTrue(host.isFinishing());
    }

    @Test
    public void dontShowAgainSetsTheHideFlag() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertFalse(host.isHideFlagSet());
        // The negative button reports the chosen four stars as a hide event and sets the hide
        // flag. It finishes the activity without starting the store.
        show(host, true, 4).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("hide 4"), events);
        assertTrue(host.isHideFlagSet());
        assertTrue(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
