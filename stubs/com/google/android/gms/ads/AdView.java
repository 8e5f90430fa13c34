// Stand-in for the AdMob SDK's banner view: a plain View that takes its size, unit and request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // The banner fills at once; it has no listener to tell.
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
