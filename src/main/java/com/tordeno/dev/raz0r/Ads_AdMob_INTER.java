/*
 * Adapts an AdMob InterstitialAd to the AdvertController.AdvertBase interface, serving either an
 * interstitial or a video slot according to isvideo. GotAd records a successful load: onAdLoaded
 * sets it, and a load failure or the end of a shown ad clears it. CacheAd starts a load on the UI
 * thread only when GotAd is false. ShowAd shows on the UI thread only when GotAd is true and
 * reports a start to RazorNativeActivity.advertController. Showing lets each shown ad report one
 * finish, after which a new load begins.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.GregorianCalendar;

public class Ads_AdMob_INTER implements AdvertController.AdvertBase {
    private String AD_UNIT_ID = "INSERT_YOUR_AD_UNIT_ID_HERE";
    private String CustomID = "1";
    /**
     * Written only by the listener callbacks and read by CanDoAd, which is the only check CacheAd
     * and ShowAd make.
     */
    boolean GotAd = false;
    // Set when an ad is shown; the first of leave and close reports its finish and clears it.
    boolean Showing = false;
    InterstitialAd interstitial;
    /**
     * Selects which advertController start and finish calls are used, and which message of each
     * DebugOut pair is logged.
     */
    boolean isvideo;
    Activity myparent;

    public Ads_AdMob_INTER(Activity activity, String adUnitId, boolean isVideo) {
        this.myparent = activity;
        this.AD_UNIT_ID = adUnitId;
        this.isvideo = isVideo;
        // The ad unit id is set before any load, and the listener is installed only here, once per
        // wrapper.
        this.interstitial = new InterstitialAd(this.myparent);
        this.interstitial.setAdUnitId(this.AD_UNIT_ID);
        Debug("AdMob ads added");
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Ads_AdMob_INTER.this.DebugOut("AdMob inter closed", "Admob video closed");
                if (!Ads_AdMob_INTER.this.Showing) return;
                Ads_AdMob_INTER.this.Showing = false;
                if (Ads_AdMob_INTER.this.isvideo) {
                    RazorNativeActivity.advertController.VideoFinished(1);
                } else {
                    RazorNativeActivity.advertController.InterstitialFinished(1);
                }
                // GotAd is cleared before CacheAd so that CanDoAd returns false and a new load is
                // actually requested.
                Ads_AdMob_INTER.this.GotAd = false;
                Ads_AdMob_INTER.this.CacheAd(Ads_AdMob_INTER.this.myparent);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Ads_AdMob_INTER.this.DebugOut("AdMob inter failed to load", "Admob vid failed to load");
                // No retry is scheduled here; GotAd stays false until a later CacheAd call loads
                // again.
                Ads_AdMob_INTER.this.GotAd = false;
                // Maps the code to text, e.g. 3 gives "No fill".
                String error = Ads_AdMob_INTER.this.getErrorReason(errorCode);
                Ads_AdMob_INTER.this.Debug(String.format("onAdFailedToLoad (%s)", error));
            }

            @Override
            public void onAdLeftApplication() {
                Ads_AdMob_INTER.this.Debug("AdMob ad left app");
                // Leaving the app is reported as a finished ad, just like closing, and a new load
                // follows; the close on the viewer's return then reports nothing.
                if (!Ads_AdMob_INTER.this.Showing) return;
                Ads_AdMob_INTER.this.Showing = false;
                if (Ads_AdMob_INTER.this.isvideo) {
                    RazorNativeActivity.advertController.VideoFinished(1);
                } else {
                    RazorNativeActivity.advertController.InterstitialFinished(1);
                }
                // Same reset and reload as in onAdClosed.
                Ads_AdMob_INTER.this.GotAd = false;
                Ads_AdMob_INTER.this.CacheAd(Ads_AdMob_INTER.this.myparent);
            }

            @Override
            public void onAdLoaded() {
                Ads_AdMob_INTER.this.GotAd = true;
                Ads_AdMob_INTER.this.DebugOut("Got AdMob inter", "Got AdMob video");
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * The first argument is a format string; args are substituted before the text is logged under
     * the "AdMob" tag.
     */
    final void Debug(String format, Object... args) {
        RazorNativeActivity.DebugID("AdMob", String.format(format, args));
    }

    /**
     * Picks the message matching isvideo, so callers always supply both texts.
     */
    final void DebugOut(String interMessage, String videoMessage) {
        if (this.isvideo) {
            RazorNativeActivity.Debug(videoMessage);
        } else {
            RazorNativeActivity.Debug(interMessage);
        }
    }

    /**
     * Unknown codes give an empty string, so the failure log then reads "onAdFailedToLoad ()".
     */
    final String getErrorReason(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network Error";
            case 3:
                return "No fill";
            default:
                return "";
        }
    }

    @Override
    public boolean CacheAd(Activity activity) {
        DebugOut("AdMob may cache inter...", "Admob may cache vid...");
        try {
            // Loads only when no ad is held; the request is built and sent on the UI thread.
            if (!CanDoAd(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest request = new AdRequest.Builder().setGender(AdRequest.GENDER_FEMALE).setBirthday(new GregorianCalendar(1969, 1, 1).getTime()).build();
                        Ads_AdMob_INTER.this.interstitial.loadAd(request);
                        Ads_AdMob_INTER.this.DebugOut("AdMob - Caching inter", "Admob caching vid");
                    }
                });
                // false means a load was requested, not that it succeeded; the outcome arrives
                // later via onAdLoaded or onAdFailedToLoad.
                return false;
            }
            Debug("AdMob - NOT caching, already got ad.");
            // true means an ad is already loaded and no request is made.
            return true;
        } catch (Exception e) {
            Debug("AdMob FAILED!!! **********" + e.getMessage());
            // Exceptions, e.g. from posting to the UI thread, are logged and reported as false.
            return false;
        }
    }

    @Override
    public boolean CanDoAd(Activity activity) {
        // Logs the state on every call, including those made from CacheAd and ShowAd.
        if (this.GotAd) {
            Debug("AdMob gotad true");
        } else {
            Debug("AdMob gotad false");
        }
        return this.GotAd;
    }

    @Override
    public boolean SetCustomID(Activity activity, String customId) {
        this.CustomID = customId;
        return true;
    }

    @Override
    public boolean ShowAd(Activity activity) {
        Debug("AdMob:SHOWAD");
        // Returns false at once when nothing is loaded, without starting a load.
        if (!CanDoAd(activity)) {
            Debug("AdMob:no can do");
            return false;
        }
        try {
            // The show is posted to the UI thread, so true is returned before the ad actually
            // appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads_AdMob_INTER.this.Debug("AdMob:reallySHOWAD");
                    // Showing is set before show() so that a close or leave callback caused by the
                    // show finds it set.
                    Ads_AdMob_INTER.this.Showing = true;
                    Ads_AdMob_INTER.this.interstitial.show();
                    // The start is reported right after show() is called, not from onAdOpened,
                    // which does nothing.
                    if (Ads_AdMob_INTER.this.isvideo) {
                        RazorNativeActivity.advertController.VideoStarted(1);
                    } else {
                        RazorNativeActivity.advertController.InterstitialStarted(1);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Debug("AdMob FAILED!!! **********" + e.getMessage());
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        Debug("AdMob back pressed");
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {
        Debug("AdMob ad destroyed");
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
