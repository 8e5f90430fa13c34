// Stand-in for Amazon IAP's product: a catalogue sku and its price.
package com.amazon.device.iap.model;

/**
 * Lacks the real Product's title, description and product type.
 */
public final class Product {
    private final String sku;
    private final String price;

    public Product(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
