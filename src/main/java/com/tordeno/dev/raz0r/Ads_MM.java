/*
 * Wraps one Millennial Media InterstitialAd that serves as either a video or an interstitial
 * source, chosen by the constructor flag. The flag changes only the log text and which controller
 * calls are made: VideoStarted and VideoFinished, or InterstitialStarted and InterstitialFinished.
 * CacheAd starts a load guarded by a caching flag, which the load callbacks clear. Closing an ad
 * reports the finish and loads the next one. If createInstance throws, the ad stays null: CanDoAd
 * and ShowAd then return false, and CacheAd still returns true.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;

public class Ads_MM implements
        AdvertController.AdvertBase {

    private InterstitialAd interstitialAd = null;
    /**
     * Stored at construction; load and show use this activity, not the one passed to each
     * AdvertBase method.
     */
    Activity activity;
    boolean isvideo;
    boolean caching = false;
    private String appid;

    public Ads_MM(Activity a, String id, boolean video) {

        activity = a;
        isvideo = video;

        try
        {
            interstitialAd = InterstitialAd.createInstance(id);
            // The anonymous listener reads the enclosing object's isvideo and caching fields and
            // calls its CacheAd, so it shares their state.
            interstitialAd.setListener(new InterstitialAd.InterstitialListener() {
                @Override
                public void onLoaded(InterstitialAd interstitialAd) {
                    if (isvideo)
                    {
                        RazorNativeActivity.Debug("MM video ad loaded.");
                    }
                    else
                    {
                        RazorNativeActivity.Debug("MM interstitial ad loaded.");
                    }
                    // Clearing the flag here and in onLoadFailed allows the next CacheAd to start
                    // a load.
                    caching = false;
                }

                @Override
                public void onLoadFailed(
                        InterstitialAd interstitialAd,
                        InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {

                    if (isvideo)
                    {
                        RazorNativeActivity.Debug("MM video Ad load failed. Error");
                    }
                    else
                    {
                        RazorNativeActivity.Debug("MM Interstitial Ad load failed.");
                    }
                    RazorNativeActivity.Debug("Error code : %d = %s", interstitialErrorStatus.getErrorCode(), interstitialErrorStatus.getDescription());
                    caching = false;
                }

                @Override
                public void onShown(InterstitialAd interstitialAd) {
                    if (isvideo)
                    {
                        RazorNativeActivity.Debug("MM video Ad shown.");
                        RazorNativeActivity.advertController.VideoStarted(1);
                    }
                    else
                    {
                        RazorNativeActivity.Debug("MM Interstitial Ad shown.");
                        RazorNativeActivity.advertController.InterstitialStarted(1);
                    }
                }

                @Override
                public void onShowFailed(
                        InterstitialAd interstitialAd,
                        InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {

                    if (isvideo)
                    {
                        // A failed show is reported as a start with 0, so the controller hears of
                        // the failure through the start call.
                        RazorNativeActivity.advertController.VideoStarted(0);
                    }
                    else
                    {
                        RazorNativeActivity.advertController.InterstitialStarted(0);
                    }
                    RazorNativeActivity.Debug("Interstitial Ad show failed.");
                }

                @Override
                public void onClicked(InterstitialAd interstitialAd) {
                    RazorNativeActivity.Debug("Interstitial Ad clicked.");
                }

                @Override
                public void onAdLeftApplication(InterstitialAd interstitialAd) {
                    RazorNativeActivity.Debug("Interstitial Ad left application.");
                }

                @Override
                public void onClosed(InterstitialAd interstitialAd) {
                    RazorNativeActivity.Debug("Interstitial Ad closed.");
                    if (isvideo)
                    {
                        // Closing always reports success (1); this listener gets no information on
                        // whether the video was watched to the end.
                        RazorNativeActivity.advertController.VideoFinished(1);
                    }
                    else
                    {
                        RazorNativeActivity.advertController.InterstitialFinished(1);
                    }
                    // Uses the stored activity. The flag was cleared when the previous load
                    // finished, so this normally starts a new load.
                    CacheAd(activity);
                }

                @Override
                public void onExpired(InterstitialAd interstitialAd) {
                    RazorNativeActivity.Debug("Interstitial Ad expired.");
                }
            });
        } catch(MMException e) {
            // interstitialAd stays null, which the null checks in CacheAd, CanDoAd and ShowAd
            // allow for.
            RazorNativeActivity.Debug("Error creating interstitial ad", e);
        }
    }

    //----------------------------------------------------------------
    //  AdvertControllerBase
    //----------------------------------------------------------------
    @Override
    public boolean CacheAd(Activity a) {
        boolean result = false;

        // A load in progress is the only case that returns false.
        if(caching)
        {
            if(isvideo)
                RazorNativeActivity.Debug("Not caching MM video, already in progress.");
            else
                RazorNativeActivity.Debug("Not cachine MM inter, already in progress.");
        }
        else
        {
            if(interstitialAd != null)
            {
                if(isvideo)
                    RazorNativeActivity.Debug("Caching MM video");
                else
                    RazorNativeActivity.Debug("Cachine MM inter");
                caching = true;
                // The second argument, passed as null, is left unset.
                interstitialAd.load(activity, null);
            }
            // Set to true even when interstitialAd is null and nothing was loaded.
            result = true;
        }

        return result;
    }

    @Override
    public boolean CanDoAd(Activity a) {
        boolean result = false;

        if(interstitialAd != null) {
            result = interstitialAd.isReady();
        }

        return result;
    }

    @Override
    public boolean SetCustomID(Activity a, String p) {
        // The ID is ignored by this source.
        return true;
    }

    @Override
    public boolean ShowAd(Activity a) {
        boolean result = false;

        if(interstitialAd != null) {
            try {
                // Readiness is not checked here; true means only that show did not throw, and the
                // actual start is reported later by onShown or onShowFailed.
                interstitialAd.show(activity);
                result = true;
            }
            catch (MMException e) {
            }
        }

        return result;
    }

    @Override
    public void onPause(Activity a) {
    }
    @Override
    public void onResume(Activity a) {
    }
    @Override
    public void onStart(Activity a) {
    }
    @Override
    public void onStop(Activity a) {
    }
    @Override
    public void onDestroy(Activity a) {
    }
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
