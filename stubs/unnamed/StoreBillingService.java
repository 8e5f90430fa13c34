// Stand-in for Google Play's billing service, the store behind the bind intent: it answers from its
// catalogue and the purchases it holds as owned. It sells nothing and owns nothing until a test
// calls addProduct, setPaying or own. getBuyIntent's BUY_INTENT opens the store's purchase screen;
// the test plays that screen with purchaseScreen, which answers as Play would (cancelled unless
// paying) and gives the result that Android hands to the activity.
package unnamed;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoreBillingService extends BillingServiceStub {
    private final Map<String, String> catalogue = new LinkedHashMap<>();
    // purchase token -> {productId, purchase data, signature}
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private boolean paying = false;
    private int purchases = 0;
    private int screens = 0;

    public StoreBillingService() {
    }

    /** Puts a product in the catalogue. */
    public synchronized void addProduct(String productId, String price) {
        catalogue.put(productId, price);
    }

    /** Makes the purchase screen pay (or not). */
    public synchronized void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** Owns a purchase of productId; answers its purchase data. */
    public synchronized String own(String productId) {
        return ownPurchase(productId)[1];
    }

    /** Plays the purchase screen that a BUY_INTENT opened: the result it gives the activity. */
    public synchronized Instrumentation.ActivityResult purchaseScreen(Intent screen) {
        if (!paying) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        String[] purchase = ownPurchase(screen.getStringExtra("productId"));
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase[1]).putExtra("INAPP_DATA_SIGNATURE", purchase[2]);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        // Details carry only productId and price, not Play's type, title or description.
        ArrayList<String> details = new ArrayList<>();
        for (String productId : skus.getStringArrayList("ITEM_ID_LIST")) {
            if (catalogue.containsKey(productId)) {
                details.add(json("productId", productId, "price", catalogue.get(productId)));
            }
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // apiVersion, type and developerPayload are ignored, though Play echoes the payload in
        // purchase data.
        if (ownedToken(sku) != null) {
            return answer(7); // item already owned
        }
        if (!catalogue.containsKey(sku)) {
            return answer(4); // item unavailable
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("productId", sku);
        Bundle answer = answer(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), ++screens, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Type and continuationToken are ignored; every owned purchase comes back in one page.
        ArrayList<String> products = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            products.add(purchase[0]);
            data.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", products);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
    }

    private String[] ownPurchase(String productId) {
        String token = "token" + (++purchases);
        // The signature is a placeholder, not an RSA signature that would verify.
        String[] purchase = {productId, json("productId", productId, "purchaseToken", token), "signature" + purchases};
        owned.put(token, purchase);
        return purchase;
    }

    private String ownedToken(String productId) {
        for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
            if (purchase.getValue()[0].equals(productId)) {
                return purchase.getKey();
            }
        }
        return null;
    }

    private static String json(String... keysAndValues) {
        Map<String, String> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(object).toString();
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }
}
