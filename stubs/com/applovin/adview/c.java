// Stand-in for the error listener com.applovin.adview.b gives the ad activity's prepared player:
// an error ends the ad, closing the activity.
package com.applovin.adview;

import android.media.MediaPlayer;

class c implements MediaPlayer.OnErrorListener {
    final b a;

    c(b prepared) {
        this.a = prepared;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.a.a.finish();
        return true;
    }
}
