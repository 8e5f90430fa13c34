// Stand-in for the AdColony-like SDK's shared state: what configure set, and the file store.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class Globals {
    static Context context;
    static String deviceType;
    static boolean running;
    static int errorCode;
    static AdController controller;
    static Globals instance;
    static Activity activity;
    static AdZoneOwner zone;
    static final ArrayList<AdAvailabilityListener> listeners = new ArrayList<>();
    FileStore files = new FileStore();
    GlobalSettings settings = new GlobalSettings();

    static Activity getActivity() {
        return activity;
    }

    // The stand-in network fills every configured zone, so the zone is ready.
    static void refresh() {
        for (AdAvailabilityListener listener : listeners) {
            post(() -> listener.onAdColonyAdAvailabilityChange(true, zone.id));
        }
    }

    /** Every answer of the SDK reaches the app on the main thread. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
