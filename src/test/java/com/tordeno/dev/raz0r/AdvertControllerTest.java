/*
 * Checks AdvertController as RazorNativeActivity builds it: how ad keys are routed to providers,
 * how lifecycle calls and back presses reach the providers, how the banner layer sits over the
 * game view, and how the started and finished calls hide and show the banner while reporting to
 * the engine. adverts() keeps only the engine reports that start with Adverts_, and the other ad
 * tests read reports through it too. The last test shows that before onStart every ad call answers
 * false and nothing reaches the engine, while after onStart the same calls succeed.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The advert controller as the activity wires it: routing, the banner layer, start/finish reports. */
@RunWith(RobolectricTestRunner.class)
public class AdvertControllerTest {
    /**
     * Every key that enableAll makes supported: both types for AdMob, AppLovin, Chartboost and
     * Millennial, and only the video for Vungle.
     */
    static final String[] KEYS = {"eAD_INTEReAD_ADMOB", "eAD_VIDEOeAD_ADMOB", "eAD_INTEReAD_APPLOVIN",
            "eAD_VIDEOeAD_APPLOVIN", "eAD_INTEReAD_CHARTBOOST", "eAD_VIDEOeAD_CHARTBOOST", "eAD_INTEReAD_MM",
            "eAD_VIDEOeAD_MM", "eAD_VIDEOeAD_VUNGLE"};

    /**
     * Enables the five providers with fixed ids, so every key in KEYS has a provider behind it.
     */
    static void enableAll(AdvertController ads, RazorNativeActivity activity) {
        ads.EnableAdMob(activity, "admob-inter", "admob-video");
        ads.EnableAppLovin(activity);
        ads.EnableChartBoost(activity, "cb-app", "cb-sig");
        ads.EnableMM(activity, "mm-site", "mm-inter", "mm-video");
        ads.EnableVungle(activity, "vungle-app");
    }

    /** The engine's advert reports, oldest first. */
    static List<String> adverts() {
        return TestHost.engine("Adverts_");
    }

    @Test
    public void routesEachKeyToItsProviderAndLifecycleToAll() {
        ActivityController<RazorNativeActivity> controller = TestHost.start();
        RazorNativeActivity activity = controller.get();
        AdvertController ads = RazorNativeActivity.advertController;
        enableAll(ads, activity);
        for (String key : KEYS) {
            assertTrue(key, ads.IsSupported(key));
        }
        // AdColony is not enabled by enableAll, so its key is unsupported here.
        assertFalse(ads.IsSupported("eAD_VIDEOeAD_ADCOLONY"));
        String unknown = "eAD_INTEReAD_VUNGLE";
        // A Vungle interstitial key names an enabled provider but a type it lacks, and is still
        // unknown.
        assertFalse(ads.IsSupported(unknown));
        // All four calls must answer false for the unknown key; because || stops at the first
        // true, the assertion fails at the first call that accepts it.
        assertFalse(ads.CacheAd(activity, unknown) || ads.CanDoAd(activity, unknown)
                || ads.ShowAd(activity, unknown) || ads.SetCustomID(activity, unknown, "player"));

        // Each key reaches its own provider: only the AppLovin interstitial gets an ad.
        assertTrue(ads.CacheAd(activity, "eAD_INTEReAD_APPLOVIN"));
        // Idle lets the AppLovin load complete; the checks after it show the other keys stayed
        // untouched.
        TestHost.idle();
        assertTrue(ads.CanDoAd(activity, "eAD_INTEReAD_APPLOVIN"));
        assertFalse(ads.CanDoAd(activity, "eAD_VIDEOeAD_APPLOVIN"));
        assertFalse(ads.CanDoAd(activity, "eAD_INTEReAD_ADMOB"));

        // Back is taken only while a provider (Chartboost, showing its interstitial) takes it.
        assertFalse(ads.onBackPressed());
        assertTrue(ads.ShowAd(activity, "eAD_INTEReAD_CHARTBOOST"));
        assertTrue(ads.onBackPressed());
        // After idle the Chartboost interstitial has closed, so the next back press is no longer
        // taken.
        TestHost.idle();
        assertFalse(ads.onBackPressed());

        controller.pause().stop().destroy();
        // Destroy reaches every provider: the AppLovin interstitial cached above no longer answers
        // ready.
        assertFalse("destroy reached the AppLovin interstitial", ads.CanDoAd(activity, "eAD_INTEReAD_APPLOVIN"));
    }

    @Test
    public void bannerLayerHoldsOneSmartBannerOverTheGame() {
        RazorNativeActivity activity = TestHost.start().get();
        AdvertController ads = RazorNativeActivity.advertController;
        LinearLayout layer = ads.bannerlayer;
        FrameLayout root = (FrameLayout) layer.getParent();
        // A higher child index is drawn later, so the banner layer sits over the game view.
        assertTrue(root.indexOfChild(layer) > root.indexOfChild(activity.gameView));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The banner height is 50 density-independent pixels, rounded: at density 1.5 that gives
        // 75 pixels, at 2.0 it gives 100.
        assertEquals(Math.round(50 * metrics.density), ads.GetBannerHeight(activity));
        // The layer spans the full screen width and is exactly one banner high.
        assertEquals(metrics.widthPixels, layer.getLayoutParams().width);
        assertEquals(ads.GetBannerHeight(activity), layer.getLayoutParams().height);

        // An unknown provider code is refused and puts nothing in the layer.
        assertFalse(ads.EnableBannerProvider("XX", "site", "unit"));
        assertEquals(0, layer.getChildCount());
        // The AM code needs no site id and puts an AdView in the layer.
        assertTrue(ads.EnableBannerProvider("AM", null, "admob-banner"));
        assertTrue(layer.getChildAt(0) instanceof AdView);
        // Hiding sets GONE, which also frees the layer's space, and showing sets VISIBLE again.
        ads.SetBannerVisibility(activity, false);
        assertEquals(View.GONE, layer.getVisibility());
        ads.SetBannerVisibility(activity, true);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // RemoveBanner takes the layer out of the root and clears adView.
        ads.RemoveBanner(activity);
        assertEquals(-1, root.indexOfChild(layer));
        assertNull(ads.adView);

        // A new layer is created in the same root before a second provider's banner can be
        // enabled.
        ads.CreateBannerLayer(activity, root);
        assertTrue(ads.EnableBannerProvider("MM", "mm-site", "mm-banner"));
        assertEquals(1, ads.bannerlayer.getChildCount());
        // The MM code fills the layer with one view that is not an AdView.
        assertFalse(ads.bannerlayer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aFinishQueuedAfterTheBannerIsRemovedLeavesTheUiRunning() throws Exception {
        RazorNativeActivity activity = TestHost.start().get();
        AdvertController ads = RazorNativeActivity.advertController;
        ads.EnableBannerProvider("AM", null, "admob-banner");
        // From the engine's thread both queue their work for the UI thread, the removal first.
        Thread engine = new Thread(() -> {
            ads.RemoveBanner(activity);
            ads.InterstitialFinished(1);
        });
        engine.start();
        engine.join();
        TestHost.idle();
        // The removal ran and cleared the layer, yet the queued finish still reached the engine.
        assertNull(ads.bannerlayer);
        assertEquals(Arrays.asList("Adverts_InterstitialFinished 1"), adverts());
    }

    @Test
    public void startedHidesTheBannerAndFinishedShowsItTellingTheEngine() {
        RazorNativeActivity activity = TestHost.start().get();
        AdvertController ads = RazorNativeActivity.advertController;
        ads.EnableBannerProvider("AM", null, "admob-banner");
        // The type argument passes through to the report unchanged; the banner hides for any type.
        ads.InterstitialStarted(2);
        assertEquals(View.GONE, ads.bannerlayer.getVisibility());
        ads.InterstitialFinished(0);
        assertEquals(View.VISIBLE, ads.bannerlayer.getVisibility());
        ads.VideoStarted(1);
        assertEquals(View.GONE, ads.bannerlayer.getVisibility());
        ads.VideoFinished(0);
        assertEquals(View.VISIBLE, ads.bannerlayer.getVisibility());
        assertEquals(Arrays.asList("Adverts_InterstitialStarted 2", "Adverts_InterstitialFinished 0",
                "Adverts_VideoStarted 1", "Adverts_VideoFinished 0"), adverts());
    }

    @Test
    public void advertsWaitForOnStart() {
        // Built with create only, so onStart has not reached the controller yet.
        ActivityController<RazorNativeActivity> controller = Robolectric.buildActivity(RazorNativeActivity.class).create();
        RazorNativeActivity activity = controller.get();
        AdvertController ads = RazorNativeActivity.advertController;
        enableAll(ads, activity);
        TestHost.idle();
        // Each of these answers true once it reaches its provider.
        assertFalse(ads.CacheAd(activity, "eAD_INTEReAD_APPLOVIN"));
        assertFalse(ads.CanDoAd(activity, "eAD_VIDEOeAD_VUNGLE"));
        assertFalse(ads.SetCustomID(activity, "eAD_VIDEOeAD_CHARTBOOST", "player"));
        assertFalse(ads.ShowAd(activity, "eAD_VIDEOeAD_VUNGLE"));
        TestHost.idle();
        // The refused show queued nothing, so idle brings no report.
        assertEquals(0, adverts().size());

        controller.start();
        // After start the same calls reach their providers and answer true.
        assertTrue(ads.CacheAd(activity, "eAD_INTEReAD_APPLOVIN"));
        assertTrue(ads.CanDoAd(activity, "eAD_VIDEOeAD_VUNGLE"));
        assertTrue(ads.SetCustomID(activity, "eAD_VIDEOeAD_CHARTBOOST", "player"));
        assertTrue(ads.ShowAd(activity, "eAD_VIDEOeAD_VUNGLE"));
        TestHost.idle();
        assertEquals(Arrays.asList("Adverts_VideoStarted 1", "Adverts_VideoFinished 1"), adverts());
    }
}
