/*
 * Stand-in for the billing helper's Inventory (see IabHelper): what the user owns.
 */
package com.android.vending.billing.util;

import java.util.ArrayList;
import java.util.List;

public class h {
    private final List<i> purchases = new ArrayList<i>();

    /** getAllPurchases */
    public List<i> a() {
        return new ArrayList<i>(purchases);
    }

    /** hasPurchase */
    public boolean a(String sku) {
        for (i purchase : purchases) {
            if (purchase.a().equals(sku)) {
                return true;
            }
        }
        return false;
    }
}
