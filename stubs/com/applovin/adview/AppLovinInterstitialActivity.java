// Stand-in for AppLovin's full-screen ad activity: only the parts com.applovin.adview.b reaches
// once the ad's video has prepared.
package com.applovin.adview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import java.lang.ref.WeakReference;

class AppLovinInterstitialActivity extends Activity {
    WeakReference<MediaPlayer> E;   // the prepared player
    int t;                          // the video's length in whole seconds
    AppLovinVideoView w;            // the view the video plays in
    boolean muted = false;
    int secondsLeft;
    private boolean playing = false;

    // Starts the video muted?
    boolean d() {
        return muted;
    }

    // Starts the countdown from the video's length.
    void g() {
        secondsLeft = t;
    }

    // Shows the video.
    void i() {
        w.setVisibility(View.VISIBLE);
    }

    // Plays the prepared player.
    void n() {
        E.get().start();
    }

    // Marks the video as playing.
    static void access$3100(AppLovinInterstitialActivity activity) {
        activity.playing = true;
    }
}
