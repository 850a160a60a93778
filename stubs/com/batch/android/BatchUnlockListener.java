/*
 * Stand-in for the Batch SDK's BatchUnlockListener (see Batch).
 */
package com.batch.android;

public interface BatchUnlockListener {
    void onRedeemAutomaticOffer(Offer offer);
}
