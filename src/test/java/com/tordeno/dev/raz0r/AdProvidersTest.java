/*
 * Runs each ad provider through AdvertController, using keys that pair an ad type with a provider.
 * Most tests go through cacheShowReload, which caches an ad, shows it, and checks that the
 * provider holds a new ad afterwards. It returns only the engine reports heard during that round,
 * so each round can be compared with INTERSTITIAL or VIDEO on its own. The other tests cover a
 * viewer who leaves the app during an ad, backing out of a Chartboost video, a partial Vungle
 * view, loads refused while one is pending, and shows that fail with nothing ready.
 */
package com.tordeno.dev.raz0r;

import static com.tordeno.dev.raz0r.AdvertControllerTest.adverts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdListener;
import com.millennialmedia.MMSDK;
import com.vungle.publisher.VunglePub;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Each ad provider's round through AdvertController: cache, can-do, show, close, reload. */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {
    /**
     * The report pairs for an ad that ran to its end; a finish carrying 0 in place of 1 is what
     * the Chartboost back press and the partial Vungle view produce below.
     */
    static final List<String> INTERSTITIAL = Arrays.asList("Adverts_InterstitialStarted 1", "Adverts_InterstitialFinished 1");
    static final List<String> VIDEO = Arrays.asList("Adverts_VideoStarted 1", "Adverts_VideoFinished 1");

    RazorNativeActivity activity;
    AdvertController ads;

    @Before
    public void start() {
        activity = TestHost.start().get();
        ads = RazorNativeActivity.advertController;
    }

    /** Caches and shows the ad under key, checks the provider has loaded the next; gives what the engine heard meanwhile. */
    List<String> cacheShowReload(String key) {
        // The size before the round lets the sublist drop earlier reports: if 2 reports were heard
        // before, subList(2, size) returns only this round's.
        int before = adverts().size();
        ads.CacheAd(activity, key);
        // TestHost.idle runs between the cache request and the readiness check, so the load has
        // finished before CanDoAd is asked.
        TestHost.idle();
        assertTrue(key + " ready", ads.CanDoAd(activity, key));
        assertTrue(key + " shown", ads.ShowAd(activity, key));
        TestHost.idle();
        // Readiness right after the show proves that the provider began loading the next ad once
        // the shown one closed.
        assertTrue(key + " reloaded", ads.CanDoAd(activity, key));
        List<String> heard = adverts();
        return heard.subList(before, heard.size());
    }

    @Test
    public void adMobInterstitialAndVideo() {
        ads.EnableAdMob(activity, "admob-inter", "admob-video");
        assertEquals(INTERSTITIAL, cacheShowReload("eAD_INTEReAD_ADMOB"));
        assertEquals(VIDEO, cacheShowReload("eAD_VIDEOeAD_ADMOB"));
    }

    @Test
    public void adMobViewerWhoLeavesAndComesBackToCloseFinishesOnce() {
        Ads_AdMob_INTER admob = new Ads_AdMob_INTER(activity, "admob-inter", false);
        admob.CacheAd(activity);
        TestHost.idle();
        assertTrue(admob.ShowAd(activity));
        // The viewer taps the ad and leaves the app; closing it on return follows.
        ReflectionHelpers.<AdListener>getField(admob.interstitial, "listener").onAdLeftApplication();
        TestHost.idle();
        // One start and one finish only: leaving the app and then closing the ad must not report
        // the finish twice.
        assertEquals(INTERSTITIAL, adverts());
        // Two caching log lines: the first CacheAd and the reload after the ad closed.
        assertEquals(2, ShadowLog.getLogsForTag("raz0r").stream().filter(item -> item.msg.equals("AdMob - Caching inter")).count());
    }

    @Test
    public void appLovinInterstitialAndFullyViewedVideo() {
        ads.EnableAppLovin(activity);
        assertEquals(INTERSTITIAL, cacheShowReload("eAD_INTEReAD_APPLOVIN"));
        assertEquals(VIDEO, cacheShowReload("eAD_VIDEOeAD_APPLOVIN"));
    }

    @Test
    public void chartboostInterstitialAndVideoWatchedOrLeft() {
        ads.EnableChartBoost(activity, "cb-app", "cb-sig");
        assertEquals(INTERSTITIAL, cacheShowReload("eAD_INTEReAD_CHARTBOOST"));
        assertEquals(VIDEO, cacheShowReload("eAD_VIDEOeAD_CHARTBOOST"));
        // Backing out of the video means it was not watched to the end.
        assertTrue(ads.ShowAd(activity, "eAD_VIDEOeAD_CHARTBOOST"));
        // Back is taken because Chartboost holds the press while its video is up, and the video
        // then ends as not watched.
        assertTrue(ads.onBackPressed());
        TestHost.idle();
        List<String> heard = adverts();
        // Only the last two reports are checked, since the two earlier rounds left theirs in the
        // list.
        assertEquals(Arrays.asList("Adverts_VideoStarted 1", "Adverts_VideoFinished 0"), heard.subList(heard.size() - 2, heard.size()));
    }

    @Test
    public void millennialInterstitialAndVideoWithOneSdkSetUp() {
        ads.EnableMM(activity, "mm-site", "mm-inter", "mm-video");
        ads.EnableBannerProvider("MM", "banner-site", "mm-banner");
        // Enabling the banner with another site id leaves the SDK on the site id from EnableMM, so
        // the SDK is set up once.
        assertEquals("mm-site", MMSDK.getAppInfo().getSiteId());
        assertEquals(INTERSTITIAL, cacheShowReload("eAD_INTEReAD_MM"));
        assertEquals(VIDEO, cacheShowReload("eAD_VIDEOeAD_MM"));
    }

    @Test
    public void vungleVideoViewDecidesTheResult() {
        ads.EnableVungle(activity, "vungle-app");
        VunglePub vungle = VunglePub.getInstance();
        try {
            assertEquals(VIDEO, cacheShowReload("eAD_VIDEOeAD_VUNGLE"));
            // Turning viewerWatchesAll off makes the next view end early; the finally block turns
            // it back on so later tests see full views.
            vungle.viewerWatchesAll = false;
            assertEquals(Arrays.asList("Adverts_VideoStarted 1", "Adverts_VideoFinished 0"), cacheShowReload("eAD_VIDEOeAD_VUNGLE"));
        } finally {
            vungle.viewerWatchesAll = true;
        }
    }

    @Test
    public void aPendingOrHeldAdStopsAnotherLoad() {
        ads.EnableAdMob(activity, "admob-inter", null);
        ads.EnableChartBoost(activity, "cb-app", "cb-sig");
        ads.EnableMM(activity, "mm-site", "mm-inter", null);
        // AdMob's first CacheAd answers false while its load is only scheduled; after idle the
        // same call answers true because the ad is now held.
        assertFalse("AdMob load scheduled", ads.CacheAd(activity, "eAD_INTEReAD_ADMOB"));
        assertTrue(ads.CacheAd(activity, "eAD_INTEReAD_MM"));
        // A second Millennial request while the first is still pending is refused.
        assertFalse("Millennial load pending", ads.CacheAd(activity, "eAD_INTEReAD_MM"));
        ads.CacheAd(activity, "eAD_INTEReAD_CHARTBOOST");
        ads.CacheAd(activity, "eAD_VIDEOeAD_CHARTBOOST");
        // Shows fail while Chartboost is still caching, and no report reaches the engine before
        // idle.
        assertFalse("Chartboost interstitial still caching", ads.ShowAd(activity, "eAD_INTEReAD_CHARTBOOST"));
        assertFalse("Chartboost video still caching", ads.ShowAd(activity, "eAD_VIDEOeAD_CHARTBOOST"));
        TestHost.idle();
        assertEquals(Collections.emptyList(), adverts());

        // Once idle has run, each load has completed, so caches answer true and the Chartboost
        // shows go through.
        assertTrue("AdMob holds its ad", ads.CacheAd(activity, "eAD_INTEReAD_ADMOB"));
        assertTrue(ads.CacheAd(activity, "eAD_INTEReAD_MM"));
        assertTrue(ads.ShowAd(activity, "eAD_INTEReAD_CHARTBOOST"));
        assertTrue(ads.ShowAd(activity, "eAD_VIDEOeAD_CHARTBOOST"));
    }

    @Test
    public void showsWithNothingReadyAndAnEmptyBannerIdFail() {
        ads.EnableAdMob(activity, "admob-inter", null);
        ads.EnableAppLovin(activity);
        ads.EnableMM(activity, "mm-site", null, "mm-video");
        for (String key : new String[] {"eAD_INTEReAD_ADMOB", "eAD_INTEReAD_APPLOVIN", "eAD_VIDEOeAD_APPLOVIN", "eAD_VIDEOeAD_MM"}) {
            // With no cache request made, every one of these shows fails and nothing is reported.
            assertFalse(key, ads.ShowAd(activity, key));
        }
        TestHost.idle();
        assertEquals(Collections.emptyList(), adverts());

        // An empty unit id makes EnableBannerProvider refuse, and nothing is added to the banner
        // layer.
        assertFalse(ads.EnableBannerProvider("MM", "mm-site", ""));
        assertEquals(0, ads.bannerlayer.getChildCount());
    }
}
