// Stand-in for the haptic content SDK's support check: the platform can tell whether it vibrates
// (API 11+).
package unnamed;

import android.os.Build;

final class HapticSupport {
    static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
