// Stand-in for the Vungle SDK: it caches by itself, an ad being playable from init and again after
// each play; a play starts, is viewed and ends (with nothing playable it is unavailable). The
// listeners hear each step on the main thread, after the call has returned. The viewer watches
// each video to the end unless a test sets viewerWatchesAll to false.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class VunglePub {
    private static final int VIDEO_MILLIS = 15000;
    private static VunglePub instance;

    public boolean viewerWatchesAll = true;
    private EventListener[] listeners = {};
    private boolean playable = false;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    private void tell(Consumer<EventListener> step) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                step.accept(listener);
            }
        });
    }

    private void fetch() {
        new Handler(Looper.getMainLooper()).post(() -> playable = true);
        tell(listener -> listener.onAdPlayableChanged(true));
    }

    public boolean init(Context context, String appId) {
        fetch();
        return true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd(AdConfig config) {
        if (!playable) {
            tell(listener -> listener.onAdUnavailable("No ad cached"));
            return;
        }
        playable = false;
        boolean all = viewerWatchesAll;
        int watched = all ? VIDEO_MILLIS : VIDEO_MILLIS / 3;
        tell(listener -> listener.onAdStart());
        tell(listener -> listener.onVideoView(all, watched, VIDEO_MILLIS));
        tell(listener -> listener.onAdEnd(all));
        fetch();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
