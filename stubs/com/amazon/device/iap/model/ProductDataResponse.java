/*
 * Stand-in for Amazon's ProductDataResponse (see com.amazon.device.iap.PurchasingService): no
 * product is offered, so every requested SKU is unavailable.
 */
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ProductDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus status;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestStatus status, Set<String> unavailableSkus) {
        this.status = status;
        this.unavailableSkus = new HashSet<String>(unavailableSkus);
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    /**
     * Always empty here; Amazon's maps each available SKU to its product.
     */
    public Map<String, Object> getProductData() {
        return Collections.emptyMap();
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
