// Stand-in for the AdColony-like SDK's entry point: configuration and the host's lifecycle.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public final class AdColony {
    static String customId;

    public static void configure(Activity activity, String options, String appId, String zoneId) {
        Globals.activity = activity;
        Globals.context = activity.getApplicationContext();
        Globals.instance = new Globals();
        File folder = new File(activity.getFilesDir(), "adc");
        folder.mkdirs();
        Globals.controller = new AdController(folder.getPath() + File.separator);
        Globals.zone = new AdZoneOwner(zoneId);
    }

    public static void setCustomId(String id) {
        customId = id;
    }

    public static void addAdAvailabilityListener(AdAvailabilityListener listener) {
        Globals.listeners.add(listener);
    }

    public static void pause() {
        if (Globals.activity.isFinishing()) {
            new TerminateAction(Globals.controller, Globals.controller);
        } else {
            new PauseAction(Globals.controller, Globals.controller);
        }
    }

    public static void resume() {
        new ResumeAction(Globals.controller, Globals.controller);
    }

    static Context getContext() {
        return Globals.context;
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
