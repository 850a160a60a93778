/*
 * A Robolectric shadow of Activity that sends showDialog, dismissDialog and removeDialog straight
 * to Activity's real implementations through a direct reflector, so the framework's managed-dialog
 * path runs, including onCreateDialog(int, Bundle).
 */
package com.mobile.bizo;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * Runs Android's own managed dialogs: Robolectric's ShadowActivity calls only the one-argument
 * onCreateDialog, while Android, and the library's activities, use onCreateDialog(int, Bundle).
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {
    /**
     * The activity this shadow stands for, injected by Robolectric.
     */
    @RealObject
    private Activity activity;

    @Implementation
    protected void showDialog(int id) {
        // The one-argument form becomes the two-argument call with a null Bundle, as in Android's
        // own showDialog(int).
        reflector(ActivityDirect.class, activity).showDialog(id, null);
    }

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(ActivityDirect.class, activity).showDialog(id, args);
    }

    @Implementation
    protected void dismissDialog(int id) {
        reflector(ActivityDirect.class, activity).dismissDialog(id);
    }

    @Implementation
    protected void removeDialog(int id) {
        reflector(ActivityDirect.class, activity).removeDialog(id);
    }

    /**
     * direct = true makes these calls reach Activity's real code instead of coming back into this
     * shadow's overrides.
     */
    @ForType(value = Activity.class, direct = true)
    interface ActivityDirect {
        boolean showDialog(int id, Bundle args);

        void dismissDialog(int id);

        void removeDialog(int id);
    }
}
