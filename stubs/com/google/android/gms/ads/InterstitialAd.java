// Stand-in for the AdMob SDK's interstitial: a load fills it; a show opens the ad and then closes
// it. The listener hears each step on the main thread, after the call has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always loads; the real ad can call onAdFailedToLoad.
        main.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    // Nothing loaded, nothing shown.
    public void show() {
        if (loaded) {
            loaded = false;
            main.post(() -> listener.onAdOpened());
            main.post(() -> listener.onAdClosed());
        }
    }
}
