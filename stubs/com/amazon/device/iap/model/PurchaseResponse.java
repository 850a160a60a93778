/*
 * Stand-in for Amazon's PurchaseResponse (see com.amazon.device.iap.PurchasingService): nothing is
 * bought, so there is no receipt.
 */
package com.amazon.device.iap.model;

public final class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, ALREADY_PURCHASED, INVALID_SKU, FAILED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final UserData userData;
    private final RequestStatus status;

    public PurchaseResponse(RequestId requestId, UserData userData, RequestStatus status) {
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

    public Receipt getReceipt() {
        return null;
    }
}
