// Stand-in for the Chartboost SDK: a cache fills its location; a show puts an impression on screen
// that then closes (an interstitial is dismissed; a rewarded video is completed, then dismissed).
// A back press while an impression is on screen is taken and closes it early, so a video is not
// completed. The delegate hears each step on the main thread, after the call has returned.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static String customId;
    private static Impression onScreen;

    // An impression on screen until it closes.
    private static final class Impression implements Runnable {
        final String location;
        final boolean video;
        boolean watchedToEnd = true;

        Impression(String location, boolean video) {
            this.location = location;
            this.video = video;
        }

        @Override
        public void run() {
            onScreen = null;
            if (!video) {
                // Only didDismissInterstitial is called here; the real SDK also calls
                // didCloseInterstitial when the user closes it.
                delegate.didDismissInterstitial(location);
                return;
            }
            if (watchedToEnd) {
                delegate.didCompleteRewardedVideo(location, 1);
            }
            delegate.didDismissRewardedVideo(location);
        }
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    private static void show(Impression impression) {
        onScreen = impression;
        post(impression);
    }

    // A start begins with nothing cached and nothing on screen.
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        interstitials.clear();
        rewardedVideos.clear();
        onScreen = null;
    }

    public static void setImpressionsUseActivities(boolean useActivities) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setCustomId(String id) {
        customId = id;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        if (onScreen == null) {
            return false;
        }
        onScreen.watchedToEnd = false;
        return true;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(String location) {
        // Every cache succeeds here; the real SDK can call didFailToLoadInterstitial instead.
        post(() -> {
            interstitials.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static void showInterstitial(String location) {
        interstitials.remove(location);
        show(new Impression(location, false));
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        // Likewise every video cache succeeds, never calling didFailToLoadRewardedVideo.
        post(() -> {
            rewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    public static void showRewardedVideo(String location) {
        rewardedVideos.remove(location);
        if (delegate.shouldDisplayRewardedVideo(location)) {
            show(new Impression(location, true));
        }
    }
}
