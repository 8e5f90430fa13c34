// Stand-in for AppLovin's load listener: told the ad a load received, or its failure.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
