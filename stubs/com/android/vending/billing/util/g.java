/*
 * Stand-in for the billing helper's IabResult (see IabHelper).
 */
package com.android.vending.billing.util;

public class g {
    private final int response;
    private final String message;

    public g(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** isSuccess */
    public boolean a() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    /** isFailure */
    public boolean b() {
        return !a();
    }

    @Override
    public String toString() {
        // Shows the raw response number, where the billing helper's IabResult shows a text
        // description of it.
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
