package com.batch.android.unlock;

import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;

class UnlockFeature$9 implements StateAction {

    final UnlockFeature feature;
    final Offer offer;

    UnlockFeature$9(UnlockFeature feature, Offer offer) {
        this.feature = feature;
        this.offer = offer;
    }

    @Override
    public void run(State batchState) {
        // Offers that arrive after stop are discarded. In any other state they are queued, so they
        // can be saved on the next stop.
        if (batchState == State.OFF) {
            Logger.error("Failed send to app while in stop state, items lost");
        } else {
            feature.addFailedSend(this.offer);
        }
    }
}
