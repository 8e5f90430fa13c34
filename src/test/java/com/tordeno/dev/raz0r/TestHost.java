package com.tordeno.dev.raz0r;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unnamed.StoreBillingService;

/** The host's part: gives Robolectric the store's billing service, then starts the activity. */
final class TestHost {
    static StoreBillingService store;

    static ActivityController<RazorNativeActivity> start() {
        // Each start gets a new store, so products, owned items and token numbers never carry over
        // between tests.
        store = new StoreBillingService();
        // Robolectric hands the store only to a bind with an intent equal to this one, action and
        // package both, so the activity must bind with the same.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "StoreBillingService"), store);
        ActivityController<RazorNativeActivity> controller = Robolectric.buildActivity(RazorNativeActivity.class).setup();
        // Lets the service connection and other work posted during startup run before the test
        // acts.
        idle();
        return controller;
    }

    /** Runs what other threads and the stand-ins posted to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the engine stand-in has received so far, oldest first. */
    static List<String> engine() {
        // The empty prefix matches every message.
        return engine("");
    }

    /** The engine's messages so far that start with prefix, oldest first. */
    static List<String> engine(String prefix) {
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
            if (item.msg.startsWith(prefix)) {
                heard.add(item.msg);
            }
        }
        return heard;
    }

    /** Waits (running the main thread meanwhile) until the engine has heard a message starting with prefix. */
    static String await(String prefix) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds, then fail and list everything heard.
        for (int i = 0; i < 500; i++) {
            idle();
            // Older messages count too, so the prefix must single out the awaited one.
            for (String message : engine()) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("engine never heard " + prefix + "; heard " + engine());
    }
}
