/*
 * Drives IAP_Amazon through PurchasingService, which is emptied before each test. The tests cover
 * the user data fetched on resume, prices for added products, a buy that fails and then completes,
 * outstanding purchases completed from an update, and a listener that throws. The engine's
 * purchase reports are read through GooglePurchasesTest.iap(), and fulfilment results are read
 * from PurchasingService.fulfillments.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.internal.b.h;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonPurchasesTest {

    @Before
    public void emptyStore() {
        PurchasingService.reset();
    }

    @Test
    public void userDataAndPrices() throws Exception {
        TestHost.start();
        // Starting the activity resumes it, and onResume calls PurchasingService.getUserData, so
        // exactly one user-data log line is expected.
        assertEquals(1, ShadowLog.getLogsForTag("raz0r").stream()
                .filter(item -> item.msg.equals("[Got Amazon ID:stand-in user] [Market:stand-in marketplace]")).count());
        PurchasingService.addProduct("gems", "0.99");
        RazorNativeActivity.iapAmazon.AddProduct("gems");
        // gone is never added to the store, so it gets no price; only gems is reported before the
        // finished report.
        RazorNativeActivity.iapAmazon.AddProduct("gone");
        RazorNativeActivity.iapAmazon.GetPrices();
        TestHost.idle();
        assertEquals(List.of("onIAP_NewPrice gems 0.99", "onIAP_FinishedFetchingPrices"), GooglePurchasesTest.iap());
    }

    @Test
    public void unpaidBuyFailsAndPaidBuyCompletes() throws Exception {
        TestHost.start();
        // Paying is still off here, so this first buy fails.
        RazorNativeActivity.iapAmazon.Buy("gems");
        TestHost.idle();
        PurchasingService.setPaying(true);
        RazorNativeActivity.iapAmazon.Buy("gems");
        TestHost.idle();
        RazorNativeActivity.iapAmazon.Buy("gems"); // owned now: already purchased, completes again
        TestHost.idle();
        // The first buy reports error -1; the completions carry empty purchase data and signature,
        // hence the two trailing spaces.
        assertEquals(List.of("onIAP_BuyError -1", "onIAP_PurchaseComplete gems  ", "onIAP_PurchaseComplete gems  "), GooglePurchasesTest.iap());
        assertEquals(Map.of("receipt1", FulfillmentResult.UNAVAILABLE, "receipt2", FulfillmentResult.FULFILLED), PurchasingService.fulfillments);
    }

    @Test
    public void purchaseUpdatesCompleteOwnedReceipts() throws Exception {
        TestHost.start();
        PurchasingService.own("gems");
        PurchasingService.own("coins");
        // Both owned receipts come back completed and fulfilled, in the order they were owned.
        RazorNativeActivity.iapAmazon.ProcessOutstandingPurchases();
        TestHost.idle();
        assertEquals(List.of("onIAP_PurchaseComplete gems  ", "onIAP_PurchaseComplete coins  "), GooglePurchasesTest.iap());
        assertEquals(Map.of("receipt1", FulfillmentResult.FULFILLED, "receipt2", FulfillmentResult.FULFILLED), PurchasingService.fulfillments);
        h data = PurchasingService.lastPurchaseUpdates.d();
        assertEquals(Boolean.TRUE, data.a("receiptDelivered"));
        assertEquals(Boolean.TRUE, data.a("notifyListenerSucceeded"));
    }

    @Test
    public void listenerFailureIsRecordedAsNotSucceeded() throws Exception {
        TestHost.start();
        // Registers a listener whose purchase-updates callback throws, so the next update reaches
        // a failing listener.
        PurchasingService.registerListener(RazorNativeActivity.CurrentActivity, new PurchasingListener() {
            @Override
            public void onProductDataResponse(ProductDataResponse response) {
            }

            @Override
            public void onPurchaseResponse(PurchaseResponse response) {
            }

            @Override
            public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
                throw new IllegalStateException("listener failed");
            }

            @Override
            public void onUserDataResponse(UserDataResponse response) {
            }
        });
        PurchasingService.getPurchaseUpdates(false);
        // The throw surfaces from TestHost.idle, and the update is still recorded with
        // notifyListenerSucceeded as FALSE.
        assertThrows(IllegalStateException.class, TestHost::idle);
        assertEquals(Boolean.FALSE, PurchasingService.lastPurchaseUpdates.d().a("notifyListenerSucceeded"));
    }
}
