// Stand-in for the AdColony SDK's video view: a SurfaceView playing r (a path) in a MediaPlayer.
// States (b current, c target): -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 5 completed.
package com.jirbo.adcolony;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import unnamed.VideoBufferingListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoPreparedListener;
import unnamed.VideoSizeListener;
import unnamed.VideoSurfaceCallback;

public final class e extends SurfaceView {
    private static Activity shownIn;
    public String a = "AdColonyVideoView";
    public int b;
    public int c;
    public SurfaceHolder d;
    public MediaPlayer e;
    public int f;
    public int g;
    public int h;
    public int i;
    public MediaPlayer.OnCompletionListener j;
    public MediaPlayer.OnPreparedListener k;
    public int l;
    public MediaPlayer.OnErrorListener m;
    public int n;
    public boolean o;
    public boolean p;
    public boolean q;
    public String r;

    public e(Activity activity) {
        super(activity);
        shownIn = activity;
        getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    public static Activity b() {
        return shownIn;
    }

    /** Opens r on the surface once both are there. */
    public static void a(e view) {
        if (view.r == null || view.d == null) {
            return;
        }
        a(view, false);
        MediaPlayer player = new MediaPlayer();
        view.e = player;
        player.setOnPreparedListener(new VideoPreparedListener(view));
        player.setOnVideoSizeChangedListener(new VideoSizeListener(view));
        player.setOnCompletionListener(new VideoCompletionListener(view));
        player.setOnErrorListener(new VideoErrorListener(view));
        player.setOnBufferingUpdateListener(new VideoBufferingListener(view));
        view.l = 0;
        try {
            player.setDataSource(view.r);
            player.setDisplay(view.d);
            player.prepareAsync();
            view.b = 1;
        } catch (IOException ex) {
            view.b = -1;
            view.c = -1;
        }
    }

    /** Releases the player; clearTarget forgets a requested start too. */
    public static void a(e view, boolean clearTarget) {
        if (view.e != null) {
            view.e.reset();
            view.e.release();
            view.e = null;
            view.b = 0;
            if (clearTarget) {
                view.c = 0;
            }
        }
    }

    /** Resumes the kept player. */
    public void c() {
        start();
    }

    private boolean inPlayback() {
        return e != null && b != -1 && b != 0 && b != 1;
    }

    public void start() {
        if (inPlayback()) {
            e.start();
            b = 3;
        }
        c = 3;
    }

    public void seekTo(int msec) {
        if (inPlayback()) {
            e.seekTo(msec);
            n = 0;
        } else {
            n = msec;
        }
    }

    public boolean isPlaying() {
        return inPlayback() && e.isPlaying();
    }

    public int getCurrentPosition() {
        return inPlayback() ? e.getCurrentPosition() : 0;
    }
}
