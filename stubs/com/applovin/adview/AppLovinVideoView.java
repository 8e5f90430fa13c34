// Stand-in for the surface AppLovin's ad activity plays its video in (com.applovin.adview.b sizes it).
package com.applovin.adview;

import android.content.Context;
import android.view.SurfaceView;

class AppLovinVideoView extends SurfaceView {
    AppLovinVideoView(Context context) {
        super(context);
    }

    void setVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }
}
