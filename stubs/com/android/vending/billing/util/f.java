/*
 * Stand-in for the billing helper's QueryInventoryFinishedListener (see IabHelper).
 */
package com.android.vending.billing.util;

public interface f {
    void a(g result, h inventory);
}
