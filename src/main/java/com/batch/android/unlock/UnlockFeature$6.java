package com.batch.android.unlock;

import com.batch.android.Offer;
import com.batch.android.runtime.OfferRunnable;

class UnlockFeature$6 implements OfferRunnable {

    final UnlockFeature feature;
    final String code;
    final Offer offer;

    UnlockFeature$6(UnlockFeature feature, String code, Offer offer) {
        this.feature = feature;
        this.code = code;
        this.offer = offer;
    }

    @Override
    public void run() {
        // The URL listener takes priority; the offer falls back to the unlock path only when no
        // URL listener is set.
        if (feature.urlListener != null) {
            feature.urlListener.onURLCodeSuccess(this.code, this.offer);
        } else {
            // No URL listener: dispatch the offer as a regular unlock
            UnlockFeature.getInstance().dispatchUnlockOffer(this.offer);
        }
    }

    @Override
    public Offer getOffer() {
        return this.offer;
    }
}
