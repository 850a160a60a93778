/*
 * Click handler that opens the privacy policy URL supplied by the application object. The
 * application class must be AppLibraryApp or a subclass, or the cast throws.
 */
package com.mobile.bizo.widget;

import android.view.View;

import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.NetHelper;

final class PrivacyPolicyClickListener implements View.OnClickListener {
    private PrivacyPolicyButton button;

    PrivacyPolicyClickListener(PrivacyPolicyButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        NetHelper.showPage(this.button.getContext(), ((AppLibraryApp) this.button.getContext().getApplicationContext()).getPrivacyPolicyUrl());
    }
}
