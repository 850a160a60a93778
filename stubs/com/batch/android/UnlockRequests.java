/*
 * Stand-in for the Batch SDK's server requests (see Batch): the server knows no code, so a redeem
 * fails with INVALID_CODE and a restore finds no feature. Answers arrive on the main thread.
 */
package com.batch.android;

import com.batch.android.runtime.RuntimeManager;

import java.util.Collections;

public final class UnlockRequests {
    private UnlockRequests() {
    }

    public static boolean redeemCode(RuntimeManager runtime, final String code, final BatchCodeListener listener) {
        return runtime.post(() -> listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo(CodeErrorInfoType.NOT_FOUND)));
    }

    public static boolean restore(RuntimeManager runtime, final BatchRestoreListener listener) {
        return runtime.post(() -> listener.onRestoreSucceed(Collections.<Feature>emptyList()));
    }
}
