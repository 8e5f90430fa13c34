/*
 * Plays Vungle incentivized videos for the advert controller. The SDK instance is set up once in
 * the constructor with a listener, and CacheAd has nothing to request, so it only reports true.
 * CanDoAd asks the SDK whether an ad is playable. ShowAd builds a fresh AdConfig for each call
 * that marks the ad as incentivized and sets the early-close dialog text. Through the listener,
 * the start goes to Adverts_VideoStarted, and the end goes to Adverts_VideoFinished with the
 * completion flag that onVideoView stored.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class Ads_Vungle implements
        AdvertController.AdvertBase {

    private VunglePub vunglePub = null;
    /**
     * Written by onVideoView and read and reset by onAdEnd; it carries the completion state
     * between those two callbacks.
     */
    boolean didcomplete = false;
    /**
     * Used only in the ShowAd failure log message.
     */
    private String CustomID = "1";

    public Ads_Vungle(Activity a, String id)
    {
        vunglePub = VunglePub.getInstance();
        // When getInstance returns null, neither init nor the listener registration happens.
        if(vunglePub != null) {
            vunglePub.init(a, id);
            // The listener field is initialised before the constructor body runs, so it is already
            // non-null here.
            vunglePub.setEventListeners(vungleDefaultListener);
            RazorNativeActivity.Debug("Vungle initialised");
        }
        else
            RazorNativeActivity.Debug("Vungle failed to initialised");
    }

    //----------------------------------------------------------------
    // AdvertBase
    //----------------------------------------------------------------
    @Override
    public boolean CacheAd(Activity a)
    {
        // No cache request is made here, so this always reports success.
        return true;
    }
    @Override
    public boolean CanDoAd(Activity a)
    {
        boolean result = false;
        try
        {
            // An exception from the SDK leaves result false, so it reads as no ad available.
            result = vunglePub.isAdPlayable();
        }
        catch (Exception e)
        {
            RazorNativeActivity.Debug("VunglePub_isVideoAvailable() failed, " + e.getMessage());
        }
        return result;
    }
    @Override
    public boolean SetCustomID(Activity a, String p)
    {
        CustomID = p;
        return true;
    }
    @Override
    public boolean ShowAd(Activity a)
    {
        // Starts true, and only an exception from the SDK turns it false.
        boolean result = true;
        try
        {
            final AdConfig overrideConfig = new AdConfig();
            //set to incentivized vungle ad type
            overrideConfig.setIncentivized(true);

            // These strings are shown in the dialog that appears when the user tries to close the
            // incentivized video early.
            overrideConfig.setIncentivizedCancelDialogTitle("Careful!");
            overrideConfig.setIncentivizedCancelDialogBodyText("If the video isn't completed you won't get your reward! Are you sure you want to close early?");
            overrideConfig.setIncentivizedCancelDialogCloseButtonText("Close");
            overrideConfig.setIncentivizedCancelDialogKeepWatchingButtonText("Keep Watching");

            // Returning true means only that playAd did not throw; the actual start is reported by
            // onAdStart.
            vunglePub.playAd(overrideConfig);
        }
        catch (Exception e)
        {
            RazorNativeActivity.Debug("VunglePub_Display(" + CustomID + ") failed, " + e.getMessage());
            result = false;
        }

        return result;
    }
    @Override
    public void onPause(Activity a)
    {
        vunglePub.onPause();
    }
    @Override
    public void onResume(Activity a)
    {
        vunglePub.onResume();
        RazorNativeActivity.Debug("Vungle resumed");
    }
    @Override
    public void onStart(Activity a)
    {
    }
    @Override
    public void onStop(Activity a)
    {
    }
    @Override
    public void onDestroy(Activity a)
    {
    }
    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    private final EventListener vungleDefaultListener = new EventListener(){

        @Override
        public void onAdEnd(boolean wasSuccessfulView) {
            // The outcome comes from didcomplete, set by onVideoView, not from wasSuccessfulView.
            if(didcomplete) {
                RazorNativeActivity.Debug("onAdEnd completed video");
                RazorNativeActivity.Adverts_VideoFinished(1);
            } else {
                RazorNativeActivity.Debug("onAdEnd failed to complete video");
                RazorNativeActivity.Adverts_VideoFinished(0);
            }
            // Reset so the next ad starts as not completed.
            didcomplete = false;
        }

        @Override
        public void onAdStart() {
            RazorNativeActivity.Debug("onAdStart");
            // Starts are reported through RazorNativeActivity's static helpers, not through the
            // advertController that the other sources use.
            RazorNativeActivity.Adverts_VideoStarted(1);
        }

        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            // Stored for onAdEnd, which clears it, so an ad that ends without onVideoView counts as
            // not completed.
            didcomplete = isCompletedView;
        }

        @Override
        public void onAdUnavailable(String reason) {
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            if(isAdPlayable) {
                RazorNativeActivity.Debug("onAdPlayableChanged is true");
            } else {
                RazorNativeActivity.Debug("onAdPlayableChanged is false");
            }
        }
    };
}
