/*
 * These tests drive the Google billing path of IAP_Purchases against the fake store that TestHost
 * binds, and check the engine's onIAP messages in the order they arrive. Each test starts the
 * activity, which gives TestHost.store a new StoreBillingService. It then seeds that store with
 * products or owned purchases and calls the purchase API. Work that finishes off the test thread
 * is awaited through TestHost.await before the log is compared. answerScreen plays the purchase
 * screen that Buy starts and hands its result back to the activity.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GooglePurchasesTest {

    /** The engine's purchase messages so far. */
    static List<String> iap() {
        // The prefix keeps every onIAP_ message, such as NewPrice, PurchaseComplete and
        // ConsumeResult, and drops the other engine calls, oldest first.
        return TestHost.engine("onIAP");
    }

    /** Android's part: the purchase screen the activity started gives it the store's result (or resultData). */
    private static void answerScreen(Activity activity, Intent resultData) {
        // This takes the started intent off Robolectric's queue, so every Buy that starts a screen
        // needs exactly one answerScreen call.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The store builds the screen's answer from the intent, and in these tests it cancels
        // unless setPaying(true) was called.
        Instrumentation.ActivityResult result = TestHost.store.purchaseScreen(screen);
        // Given data replaces the store's answer with RESULT_OK and that data, which is how
        // malformed purchase data is fed in.
        if (resultData != null) {
            result = new Instrumentation.ActivityResult(Activity.RESULT_OK, resultData);
        }
        // This delivers the result to the activity's onActivityResult as if the screen had closed.
        shadowOf(activity).receiveResult(screen, result.getResultCode(), result.getResultData());
    }

    /**
     * Prices come back in the order the products were added, then the finished marker. The
     * outstanding owned purchase is then completed and consumed, and a consume result of 0
     * follows.
     */
    @Test
    public void pricesListTheCatalogueThenProcessOutstandingPurchases() throws Exception {
        TestHost.start();
        TestHost.store.addProduct("gems", "0.99");
        TestHost.store.addProduct("coins", "1.99");
        // own records an owned purchase and returns its purchase data, which the completion
        // message must echo.
        String gold = TestHost.store.own("gold");
        RazorNativeActivity.iapPurchases.AddProduct("gems");
        RazorNativeActivity.iapPurchases.AddProduct("coins");
        RazorNativeActivity.iapPurchases.GetPrices();
        // Consuming happens off the test thread, so the test waits for its result before comparing
        // the whole list.
        TestHost.await("onIAP_ConsumeResult");
        assertEquals(List.of("onIAP_NewPrice gems 0.99", "onIAP_NewPrice coins 1.99", "onIAP_FinishedFetchingPrices",
                "onIAP_PurchaseComplete gold " + gold + " signature1", "onIAP_ConsumeResult gold token1 0"), iap());
    }

    @Test
    public void paidPurchaseCompletesAndIsConsumed() throws Exception {
        RazorNativeActivity activity = TestHost.start().get();
        TestHost.store.addProduct("gems", "0.99");
        TestHost.store.setPaying(true);
        assertTrue(RazorNativeActivity.iapPurchases.Buy("gems", activity));
        answerScreen(activity, null);
        TestHost.await("onIAP_ConsumeResult");
        assertEquals(List.of("onIAP_PurchaseComplete gems {\"productId\":\"gems\",\"purchaseToken\":\"token1\"} signature1",
                "onIAP_ConsumeResult gems token1 0"), iap());
    }

    /**
     * After destroy, exactly one connection has been unbound and none stays bound.
     */
    @Test
    public void outstandingPurchasesCompleteAndDestroyUnbinds() throws Exception {
        ActivityController<RazorNativeActivity> controller = TestHost.start();
        String gold = TestHost.store.own("gold");
        RazorNativeActivity.iapPurchases.ProcessOutstandingPurchases();
        TestHost.await("onIAP_ConsumeResult");
        assertEquals(List.of("onIAP_PurchaseComplete gold " + gold + " signature1", "onIAP_ConsumeResult gold token1 0"), iap());
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    /**
     * The buys run in order and report -4, then -1, then -7, matching the list at the end. The
     * unknown product returns false and starts no screen, so no answerScreen follows it.
     */
    @Test
    public void failedBuysReportTheirErrors() throws Exception {
        RazorNativeActivity activity = TestHost.start().get();
        IAP_Purchases iap = RazorNativeActivity.iapPurchases;
        TestHost.store.addProduct("gems", "0.99");
        assertTrue(iap.Buy("gems", activity)); // the screen cancels: not paying
        answerScreen(activity, null);
        assertFalse(iap.Buy("unknown", activity)); // the store's error
        assertTrue(iap.Buy("gems", activity));
        answerScreen(activity, new Intent().putExtra("INAPP_PURCHASE_DATA", "unreadable").putExtra("INAPP_DATA_SIGNATURE", "s"));
        assertEquals(List.of("onIAP_BuyError -4", "onIAP_BuyError -1", "onIAP_BuyError -7"), iap());
    }

    /**
     * A null iapService stands for an unbound service. Buy and GetPrices answer on the spot, but
     * the consume result arrives later and needs await.
     */
    @Test
    public void unboundServiceAnswersAtOnce() throws Exception {
        RazorNativeActivity activity = TestHost.start().get();
        IAP_Purchases iap = RazorNativeActivity.iapPurchases;
        iap.iapService = null;
        assertFalse(iap.Buy("gems", activity));
        iap.GetPrices();
        assertEquals(List.of("onIAP_BuyError -4", "onIAP_FinishedFetchingPrices"), iap());
        iap.ConsumePurchase("gems", "token1");
        TestHost.await("onIAP_ConsumeResult gems token1 -2");
    }

    @Test
    public void ownedPurchasesCompleteAndConsumeTheirToken() throws Exception {
        RazorNativeActivity activity = TestHost.start().get();
        IAP_Purchases iap = RazorNativeActivity.iapPurchases;
        TestHost.store.addProduct("gems", "0.99");
        String gems = TestHost.store.own("gems");
        // Buy returns true without starting a screen when the product is already owned, and the
        // owned purchase completes and is consumed.
        assertTrue(iap.Buy("gems", activity)); // already owned: the owned one completes
        TestHost.await("onIAP_ConsumeResult");
        // The data carries both token and purchaseToken, and the expected consume uses "old", so
        // the token field wins and reports 8.
        iap.PurchaseComplete("{\"productId\":\"gold\",\"token\":\"old\",\"purchaseToken\":\"new\"}", "s");
        TestHost.await("onIAP_ConsumeResult gold");
        assertEquals(List.of("onIAP_PurchaseComplete gems " + gems + " signature1", "onIAP_ConsumeResult gems token1 0",
                "onIAP_PurchaseComplete gold {\"productId\":\"gold\",\"token\":\"old\",\"purchaseToken\":\"new\"} s",
                "onIAP_ConsumeResult gold old 8"), iap());
    }
}
