/*
 * Stand-in for the Batch SDK's OfferHandler (see RuntimeManager).
 */
package com.batch.android.runtime;

import com.batch.android.Offer;

public interface OfferHandler {
    void sendOffer(Offer offer);
}
