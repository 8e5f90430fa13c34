// Stand-in for Amazon IAP's PurchasingService, the store: it answers each request on the main
// thread through the registered listener, from its catalogue and the receipts it holds as owned.
// It sells nothing and owns nothing until a test calls addProduct, setPaying or own; reset()
// empties it. notifyFulfillment records each receipt's result in fulfillments.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.internal.b.e;
import com.amazon.device.iap.internal.b.f.c;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchasingService {
    /** What notifyFulfillment was told, by receipt id. */
    public static final Map<String, FulfillmentResult> fulfillments = new HashMap<>();
    /** The request context of the last purchase updates, with what its steps recorded. */
    public static e lastPurchaseUpdates = null;

    private static final UserData user = new UserData("stand-in user", "stand-in marketplace");
    private static final Map<String, String> catalogue = new LinkedHashMap<>();
    private static final List<Receipt> owned = new ArrayList<>();
    private static boolean paying = false;
    private static int receipts = 0;
    private static PurchasingListener listener = null;

    /** Empties the store. */
    public static synchronized void reset() {
        fulfillments.clear();
        lastPurchaseUpdates = null;
        catalogue.clear();
        owned.clear();
        paying = false;
        receipts = 0;
    }

    /** Puts a product in the catalogue. */
    public static synchronized void addProduct(String sku, String price) {
        catalogue.put(sku, price);
    }

    /** Makes purchases pay (or not). */
    public static synchronized void setPaying(boolean pays) {
        paying = pays;
    }

    /** Owns a purchase of sku; answers its receipt. */
    public static synchronized Receipt own(String sku) {
        Receipt receipt = new Receipt("receipt" + (++receipts), sku);
        owned.add(receipt);
        return receipt;
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final UserDataResponse response = new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, user);
        post(() -> listener.onUserDataResponse(response));
        return new RequestId();
    }

    public static synchronized RequestId purchase(String sku) {
        RequestId id = new RequestId();
        Receipt receipt = ownedReceipt(sku);
        PurchaseResponse.RequestStatus status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
        // Any sku is sold here, whether it is in the catalogue or not; the real store answers
        // INVALID_SKU for an unknown sku.
        if (receipt == null && paying) {
            receipt = own(sku);
            status = PurchaseResponse.RequestStatus.SUCCESSFUL;
        } else if (receipt == null) {
            receipt = new Receipt("receipt" + (++receipts), sku);
            status = PurchaseResponse.RequestStatus.FAILED;
        }
        final PurchaseResponse response = new PurchaseResponse(id, user, status, receipt);
        post(() -> listener.onPurchaseResponse(response));
        return id;
    }

    public static synchronized RequestId getProductData(Set<String> skus) {
        Map<String, Product> products = new HashMap<>();
        Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            if (catalogue.containsKey(sku)) {
                products.put(sku, new Product(sku, catalogue.get(sku)));
            } else {
                unavailable.add(sku);
            }
        }
        final ProductDataResponse response = new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable);
        post(() -> listener.onProductDataResponse(response));
        return new RequestId();
    }

    /** Answers the owned receipts; then runs the SDK's step c on whether the listener returned normally. */
    public static synchronized RequestId getPurchaseUpdates(boolean reset) {
        final List<Receipt> delivered = new ArrayList<>(owned);
        // The reset flag is ignored and hasMore is always false, so every owned receipt comes in
        // one page; the real store pages its answer and, without reset, sends only what changed.
        final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, delivered, false);
        post(() -> {
            e context = new e();
            lastPurchaseUpdates = context;
            boolean returned = false;
            try {
                listener.onPurchaseUpdatesResponse(response);
                returned = true;
            } finally {
                context.d().put("notifyListenerResult", returned);
                new c(context, !delivered.isEmpty()).a_();
            }
        });
        return new RequestId();
    }

    public static synchronized void notifyFulfillment(String receiptId, FulfillmentResult result) {
        fulfillments.put(receiptId, result);
    }

    private static Receipt ownedReceipt(String sku) {
        for (Receipt receipt : owned) {
            if (receipt.getSku().equals(sku)) {
                return receipt;
            }
        }
        return null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
