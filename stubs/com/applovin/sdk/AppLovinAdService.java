// Stand-in for AppLovin's ad service: loads the next ad of a size.
package com.applovin.sdk;

public interface AppLovinAdService {
    void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener);
}
