/*
 * Static helpers read device traits from the shared Globals state: the app's memory class from
 * ActivityManager, and whether the device counts as a tablet. Both return a default value, 0 or
 * false, when Globals.context is null.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

final class DeviceInfo {
    static String deviceTag;
    static boolean tabletCache;

    DeviceInfo() {
    }

    static int getMemoryClass() {
        if (Globals.context == null) {
            return 0;
        }
        Context applicationContext = Globals.getActivity().getApplicationContext();
        return ((ActivityManager)applicationContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    static boolean isTablet() {
        if (Globals.context == null) {
            return false;
        }
        // An explicit Globals.deviceType skips measuring the screen: only the exact string
        // "tablet" yields true, and any other non-null value yields false.
        if (Globals.deviceType != null) {
            if (Globals.deviceType.equals("tablet")) {
                return true;
            }
            return false;
        }
        // a screen diagonal of at least 6 inches counts as a tablet
        DisplayMetrics displayMetrics = AdColony.getContext().getResources().getDisplayMetrics();
        float widthInches = (float)displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = (float)displayMetrics.heightPixels / displayMetrics.ydpi;
        // Example: 1080 by 1920 pixels at 420 dpi on both axes gives about 2.57 by 4.57 inches, a
        // diagonal near 5.24, so the result is false.
        if (Math.sqrt(widthInches * widthInches + heightInches * heightInches) >= 6.0) return true;
        return false;
    }
}
