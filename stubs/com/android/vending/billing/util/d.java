/*
 * Stand-in for the billing helper's OnIabPurchaseFinishedListener (see IabHelper).
 */
package com.android.vending.billing.util;

public interface d {
    void a(g result, i purchase);
}
