// Stand-in for AppLovin's ad: what a load hands over and a show displays.
package com.applovin.sdk;

public interface AppLovinAd {
}
