/*
 * Stand-in for Amazon's RequestId (see com.amazon.device.iap.PurchasingService).
 */
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
    private final String id = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return id;
    }
}
