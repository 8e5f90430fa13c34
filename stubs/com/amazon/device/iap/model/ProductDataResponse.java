// Stand-in for Amazon IAP's answer to getProductData: the skus found, with their products, and the rest.
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

/**
 * Carries no request id, unlike Amazon's response, and its status lacks Amazon's NOT_SUPPORTED.
 */
public final class ProductDataResponse {
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final RequestStatus status;
    private final Map<String, Product> productData;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestStatus status, Map<String, Product> productData, Set<String> unavailableSkus) {
        this.status = status;
        this.productData = productData;
        this.unavailableSkus = unavailableSkus;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public Map<String, Product> getProductData() {
        return productData;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
