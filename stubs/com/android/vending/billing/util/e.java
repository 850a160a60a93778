/*
 * Stand-in for the billing helper's OnIabSetupFinishedListener (see IabHelper).
 */
package com.android.vending.billing.util;

public interface e {
    void a(g result);
}
