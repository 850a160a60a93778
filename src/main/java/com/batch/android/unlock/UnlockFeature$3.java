package com.batch.android.unlock;

import com.batch.android.BatchCodeListener;
import com.batch.android.UnlockRequests;
import com.batch.android.runtime.RuntimeManager;

//
//	Redeem code
//

class UnlockFeature$3 implements Runnable {

    final UnlockFeature feature;
    final BatchCodeListener listener;
    final String code;

    UnlockFeature$3(UnlockFeature feature, BatchCodeListener listener, String code) {
        this.feature = feature;

        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        // Without an unlock listener the redeem is not sent at all, and the failure is posted back
        // instead.
        if (feature.unlockListener == null) {
            // No unlock listener set yet
            RuntimeManager.getInstance().post(new UnlockFeature$3$1(this));
            return;
        }

        // A false return means the request could not be started, and a failure is posted to the
        // listener.
        if (!UnlockRequests.redeemCode(RuntimeManager.getInstance(), this.code, this.listener)) {
            RuntimeManager.getInstance().post(new UnlockFeature$3$2(this));
        }
    }
}
