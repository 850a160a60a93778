/*
 * Stand-in for the billing helper's Purchase (see IabHelper).
 */
package com.android.vending.billing.util;

public class i {
    private final String sku;

    public i(String sku) {
        this.sku = sku;
    }

    /** getSku */
    public String a() {
        return sku;
    }
}
