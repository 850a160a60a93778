/*
 * Stand-in for Amazon's Receipt (see com.amazon.device.iap.PurchasingService): the record of a
 * purchase, which this store never makes.
 */
package com.amazon.device.iap.model;

import java.util.Date;

public final class Receipt {
    private final String receiptId;
    private final String sku;
    private final Date cancelDate;

    public Receipt(String receiptId, String sku, Date cancelDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.cancelDate = cancelDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public boolean isCanceled() {
        return cancelDate != null;
    }

    public Date getCancelDate() {
        return cancelDate;
    }

    /**
     * Only the receipt id and SKU appear here; Amazon's JSON also holds the receipt's other
     * fields.
     */
    public String toJSON() {
        return "{\"receiptId\":\"" + receiptId + "\",\"sku\":\"" + sku + "\"}";
    }
}
