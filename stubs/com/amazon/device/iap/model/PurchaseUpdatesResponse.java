/*
 * Stand-in for Amazon's PurchaseUpdatesResponse (see com.amazon.device.iap.PurchasingService): no
 * receipts.
 */
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.List;

public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final UserData userData;
    private final RequestStatus status;

    public PurchaseUpdatesResponse(RequestId requestId, UserData userData, RequestStatus status) {
        this.requestId = requestId;
        this.userData = userData;
        this.status = status;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public UserData getUserData() {
        return userData;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public List<Receipt> getReceipts() {
        return Collections.emptyList();
    }

    /**
     * Always false here; Amazon's is true while more receipts await another call.
     */
    public boolean hasMore() {
        return false;
    }
}
