// Stand-in for AppLovin's video playback listener: told when playback begins and how it ended.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double fractionViewed, boolean fullyViewed);
}
