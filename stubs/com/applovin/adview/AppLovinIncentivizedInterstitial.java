// Stand-in for AppLovin's incentivized (rewarded) video: a preload fills it, and it is ready until
// shown; a show is displayed, played to the end, rewarded and hidden. The listeners hear each step
// on the main thread, after the call has returned.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AppLovinAd ad;
    private String userIdentifier;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        // Every preload fills here; the real SDK may call failedToReceiveAd instead.
        main.post(() -> {
            ad = new AppLovinAd() { };
            listener.adReceived(ad);
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        AppLovinAd shown = ad;
        ad = null;
        main.post(() -> display.adDisplayed(shown));
        main.post(() -> playback.videoPlaybackBegan(shown));
        // Always fully viewed and rewarded here.
        main.post(() -> playback.videoPlaybackEnded(shown, 1.0, true));
        main.post(() -> reward.userRewardVerified(shown, new HashMap<String, String>()));
        main.post(() -> display.adHidden(shown));
    }
}
