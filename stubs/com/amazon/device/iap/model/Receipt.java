// Stand-in for Amazon IAP's receipt: a purchase's id and sku.
package com.amazon.device.iap.model;

/**
 * Lacks the real Receipt's product type and its purchase and cancel dates.
 */
public final class Receipt {
    private final String receiptId;
    private final String sku;

    public Receipt(String receiptId, String sku) {
        this.receiptId = receiptId;
        this.sku = sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }
}
