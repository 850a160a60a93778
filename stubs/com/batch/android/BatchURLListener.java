/*
 * Stand-in for the Batch SDK's BatchURLListener (see Batch).
 */
package com.batch.android;

public interface BatchURLListener {
    void onURLWithCodeFound(String code);

    void onURLCodeSuccess(String code, Offer offer);

    void onURLCodeFailed(String code, FailReason reason, CodeErrorInfo info);
}
