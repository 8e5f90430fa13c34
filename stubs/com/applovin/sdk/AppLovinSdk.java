// Stand-in for the AppLovin SDK: one instance, whose ad service fills every load, telling the
// listener on the main thread after the call has returned.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    /**
     * Every load fills here; real loads can fail.
     */
    private final AppLovinAdService adService = (size, listener) ->
            new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd() { }));

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
