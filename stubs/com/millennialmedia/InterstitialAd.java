// Stand-in for Millennial Media's interstitial: a load fills it, and it is ready until shown; a
// show is shown then closed, and a show with nothing loaded throws MMException. The listener hears
// each step on the main thread, after the call has returned.
package com.millennialmedia;

import android.content.Context;

public class InterstitialAd {
    private final String placementId;
    private InterstitialListener listener;
    private boolean ready = false;

    private InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        return new InterstitialAd(placementId);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(Context context, InterstitialAdMetadata metadata) {
        MMSDK.post(() -> {
            ready = true;
            listener.onLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Context context) throws MMException {
        if (!ready) {
            throw new MMException("No interstitial loaded for " + placementId);
        }
        ready = false;
        MMSDK.post(() -> listener.onShown(this));
        MMSDK.post(() -> listener.onClosed(this));
    }

    public interface InterstitialListener {
        void onLoaded(InterstitialAd ad);

        void onLoadFailed(InterstitialAd ad, InterstitialErrorStatus status);

        void onShown(InterstitialAd ad);

        void onShowFailed(InterstitialAd ad, InterstitialErrorStatus status);

        void onClicked(InterstitialAd ad);

        void onAdLeftApplication(InterstitialAd ad);

        void onClosed(InterstitialAd ad);

        void onExpired(InterstitialAd ad);
    }

    // Why a load or show failed (the stand-in never reports one: its loads fill and its failed
    // show throws).
    public static class InterstitialErrorStatus {
        private int errorCode;
        private String description;

        public int getErrorCode() {
            return errorCode;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class InterstitialAdMetadata {
    }
}
