/*
 * Wraps AdColony video ads behind the AdvertController.AdvertBase interface. The constructor
 * configures the SDK and registers for availability changes. CacheAd creates a VideoAd for the
 * zone, and ShowAd plays it once isReady. onAdColonyAdAttemptFinished reports the outcome to
 * RazorNativeActivity.advertController, clears the ad and caches another. currentAdColonyAd is the
 * single shared slot: null means nothing is requested, non-null means an ad is requested or ready.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import unnamed.AdColony;
import unnamed.AdRequest;
import unnamed.AdAvailabilityListener;
import unnamed.VideoAdListener;
import unnamed.VideoAd;

public class Ads_AdColony implements AdAvailabilityListener, VideoAdListener, AdvertController.AdvertBase {
    private String CustomID;
    private Activity mainActivity;
    private final String AdColonyAppID;
    private final String AdColonyZoneID;
    private VideoAd currentAdColonyAd = null;
    /**
     * Only set true in the constructor, after configure; pause and resume are forwarded to the SDK
     * only when it is true.
     */
    private boolean AdColonyRunning = false;

    public Ads_AdColony(Activity activity, String appId, String zoneId, String customId) {
        this.mainActivity = activity;
        this.AdColonyAppID = appId;
        this.AdColonyZoneID = zoneId;
        this.CustomID = customId;
        // The SDK is configured before the custom id is set and the listener added; the zone id
        // passed here is the same one each VideoAd uses.
        AdColony.configure(this.mainActivity, "version=1.0,store:google", this.AdColonyAppID, this.AdColonyZoneID);
        AdColony.setCustomId(this.CustomID);
        AdColony.addAdAvailabilityListener(this);
        this.AdColonyRunning = true;
        RazorNativeActivity.Debug("AdColony video configured.");
    }

    @Override
    public boolean CacheAd(Activity activity) {
        // Only one VideoAd exists at a time; a call while one is pending keeps it and still
        // returns true, so the result does not tell the two cases apart.
        if (this.currentAdColonyAd == null) {
            RazorNativeActivity.Debug("Starting new AdColony cache request.");
            this.currentAdColonyAd = new VideoAd(this.AdColonyZoneID);
            return true;
        }
        RazorNativeActivity.Debug("AdColony already caching ad.");
        return true;
    }

    @Override
    public boolean CanDoAd(Activity activity) {
        boolean ready = false;
        try {
            // A null slot and an exception from isReady both count as not ready.
            if (this.currentAdColonyAd != null) {
                ready = this.currentAdColonyAd.isReady();
            }
        } catch (Exception e) {
            RazorNativeActivity.Debug("AdColony:FAILED" + e.getMessage());
        }
        return ready;
    }

    @Override
    public boolean SetCustomID(Activity activity, String customId) {
        boolean success = false;
        // The field is updated even if the SDK call throws, and ShowAd applies it again before
        // each show.
        this.CustomID = customId;
        try {
            AdColony.setCustomId(this.CustomID);
            success = true;
        } catch (Exception e) {
            RazorNativeActivity.Debug("AdColony:SetCustomID failed - " + e.toString());
        }
        return success;
    }

    @Override
    public boolean ShowAd(Activity activity) {
        boolean shown = false;
        // Returns false without starting a new request when the ad is missing or not ready.
        if (this.currentAdColonyAd != null && this.currentAdColonyAd.isReady()) {
            RazorNativeActivity.Debug("AdColony:SHOWING AD");
            AdColony.setCustomId(this.CustomID);
            // The ad's listener is set here, just before show, rather than when the VideoAd is
            // created.
            this.currentAdColonyAd.setListener(this);
            this.currentAdColonyAd.show();
            shown = true;
        }
        return shown;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdRequest adRequest) {
        RazorNativeActivity.Debug("onAdColonyAdAttemptFinished %s", adRequest.toString());
        // The slot is cleared before reporting so that the CacheAd call below creates a fresh
        // VideoAd instead of keeping the finished one.
        this.currentAdColonyAd = null;
        // 1 is reported only for an ad that was shown and not skipped; a skipped or unshown
        // attempt reports 0.
        if (adRequest.wasShown() && !adRequest.wasSkipped()) {
            RazorNativeActivity.advertController.VideoFinished(1);
        } else {
            RazorNativeActivity.advertController.VideoFinished(0);
        }
        CacheAd(this.mainActivity);
    }

    @Override
    public void onAdColonyAdAvailabilityChange(final boolean available, String zoneId) {
        // Availability changes are only logged, on the UI thread; they do not touch
        // currentAdColonyAd.
        this.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (available) {
                    RazorNativeActivity.Debug("AdColony video state changed to AVAILABLE.");
                } else {
                    RazorNativeActivity.Debug("AdColony video state changed to NOT AVAILABLE");
                }
            }
        });
    }

    @Override
    public void onAdColonyAdStarted(AdRequest adRequest) {
        RazorNativeActivity.Debug("onAdColonyAdStarted %s", adRequest.toString());
        RazorNativeActivity.advertController.VideoStarted(1);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        if (this.AdColonyRunning) {
            try {
                // Exceptions from pause are logged and ignored, unlike resume below.
                AdColony.pause();
            } catch (Exception e) {
                RazorNativeActivity.Debug("AdColony.pause() failed %s", e.getMessage());
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.AdColonyRunning) {
            AdColony.resume();
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
