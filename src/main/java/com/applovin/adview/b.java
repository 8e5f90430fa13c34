/*
 * Handles the interstitial activity's video player becoming prepared. It keeps a weak reference to
 * the player, sets the volume, records the duration and video size, attaches the display surface
 * and an error listener, then calls back into the activity.
 */
package com.applovin.adview;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

class b implements MediaPlayer.OnPreparedListener {
    final AppLovinInterstitialActivity a;

    b(AppLovinInterstitialActivity appLovinInterstitialActivity) {
        this.a = appLovinInterstitialActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A weak reference lets the activity reach the player without keeping it alive.
        this.a.E = new WeakReference(mediaPlayer);
        // When d() is true both channels are set to 0 (silent), otherwise to full volume 1.
        if (this.a.d()) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // The duration is in milliseconds and is truncated to whole seconds, e.g. 95,800 ms gives
        // 95.
        this.a.t = (int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration());
        this.a.w.setVideoSize(videoWidth, videoHeight);
        mediaPlayer.setDisplay(this.a.w.getHolder());
        mediaPlayer.setOnErrorListener(new c(this));
        this.a.n();
        this.a.i();
        AppLovinInterstitialActivity.access$3100(this.a);
        this.a.g();
    }
}
