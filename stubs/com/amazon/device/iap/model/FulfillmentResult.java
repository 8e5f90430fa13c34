// Stand-in for Amazon IAP's fulfilment result, what the app tells the store about a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
