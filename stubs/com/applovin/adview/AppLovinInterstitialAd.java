// Stand-in for AppLovin's interstitial: its dialog displays the ad and then hides it, telling the
// display listener each step on the main thread after the call has returned.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener listener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                Handler main = new Handler(Looper.getMainLooper());
                main.post(() -> listener.adDisplayed(ad));
                main.post(() -> listener.adHidden(ad));
            }
        };
    }
}
