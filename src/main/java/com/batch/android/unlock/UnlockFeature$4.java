package com.batch.android.unlock;

import com.batch.android.BatchRestoreListener;
import com.batch.android.UnlockRequests;
import com.batch.android.runtime.RuntimeManager;

//
//	Restore
//

class UnlockFeature$4 implements Runnable {

    final UnlockFeature feature;
    final BatchRestoreListener listener;

    UnlockFeature$4(UnlockFeature feature, BatchRestoreListener listener) {
        this.feature = feature;

        this.listener = listener;
    }

    @Override
    public void run() {
        // A restore is refused until an unlock listener exists, because its result would have no
        // one to receive it.
        if (this.feature.unlockListener == null) {
            // No unlock listener set yet
            RuntimeManager.getInstance().post(new UnlockFeature$4$1(this));
            return;
        }

        // When the request cannot be started, the failure is posted back rather than reported
        // inline.
        if (!UnlockRequests.restore(RuntimeManager.getInstance(), this.listener)) {
            RuntimeManager.getInstance().post(new UnlockFeature$4$2(this));
        }
    }
}
