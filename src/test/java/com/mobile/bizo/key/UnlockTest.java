/*
 * Drives the key-unlock dialog and the Batch unlock dialog of an AppLibraryActivity subclass. The
 * subclass records every unlock callback into one list, so an empty list at the end proves nothing
 * was unlocked. The type helper fills the dialog's input, presses a button and idles the main
 * looper, and assertions are made on toasts and dialog visibility. The server and Batch replies
 * come back later, so toasts are awaited or checked after idling.
 */
package com.mobile.bizo.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.batch.android.FailReason;
import com.mobile.bizo.Wait;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    public static class Host extends AppLibraryActivity {
        /**
         * Receives "all" from unlockAllItems and each feature name from Batch unlocks.
         */
        final List<String> unlocked = new ArrayList<>();

        @Override
        protected void unlockAllItems() {
            unlocked.add("all");
        }

        @Override
        protected String getBatchKey() {
            return "BATCH_KEY";
        }

        @Override
        protected void onBatchFeatureUnlocked(String featureName, boolean restored) {
            unlocked.add(featureName);
        }
    }

    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    private void type(AlertDialog dialog, EditText input, String text, int button) {
        input.setText(text);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMalformedKeyIsToldSoAndAWellFormedOneIsRefusedByTheServer() {
        host.showKeyUnlockDialog("Instababy");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For these dialogs the shadow's custom view is the key input field itself.
        EditText input = (EditText) shadowOf(dialog).getView();

        type(dialog, input, "no such key!", AlertDialog.BUTTON_POSITIVE);
        // A badly formed key shows the error constant and leaves the dialog open so the user can
        // retype.
        assertEquals(KeyActivity.MALFORMED_KEY_ERROR, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Padded with spaces, the key still passes the format check, so the dialog closes and the
        // key goes to the server.
        type(dialog, input, " ABC123 ", AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The server's refusal comes back later, so the test waits for its toast.
        Wait.until(() -> "Your key is incorrect or inactive.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), host.unlocked);
    }

    @Test
    public void batchRestoresNothingAndRefusesACode() {
        List<String> failures = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();

        host.showBatchUnlockDialog(true, new BatchUnlockCallback() {
            @Override
            public void onUnlockSuccess(String key) {
                failures.add("success");
            }

            @Override
            public boolean onUnlockFailed(String key, FailReason reason) {
                failures.add(key + " " + reason);
                // Returns false; the test then expects the library's own error toast below.
                return false;
            }

            @Override
            public void onRestoreNeeded(String key) {
                failures.add("restore");
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog, (EditText) shadowOf(dialog).getView(), "GIFT2024", DialogInterface.BUTTON_POSITIVE);

        // Exactly one failure is reported, with reason INVALID_CODE, and neither success nor
        // restore is called.
        assertEquals(List.of("GIFT2024 INVALID_CODE"), failures);
        assertEquals(host.getString(R.string.batch_unlock_key_error), ShadowToast.getTextOfLatestToast());
        Dialog verifying = ShadowDialog.getLatestDialog();
        // The latest plain dialog is the verification progress dialog; it must be dismissed once
        // the failure is handled.
        assertFalse(verifying.isShowing());
        assertEquals(List.of(), host.unlocked);
    }
}
