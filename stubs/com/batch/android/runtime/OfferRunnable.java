/*
 * Stand-in for the Batch SDK's OfferRunnable (see RuntimeManager).
 */
package com.batch.android.runtime;

import com.batch.android.Offer;

public interface OfferRunnable extends Runnable {
    Offer getOffer();
}
