// Stand-in for the haptic content SDK's player: ready where the device can vibrate.
package unnamed;

import android.content.Context;
import android.os.Vibrator;

final class HapticSdkImpl implements HapticSdk {
    private final Context context;

    HapticSdkImpl(Context context) {
        this.context = context;
    }

    @Override
    public int init() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator() ? 0 : -1;
    }
}
