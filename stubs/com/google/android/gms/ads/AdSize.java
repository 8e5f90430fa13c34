// Stand-in for the AdMob SDK's ad size: the smart banner is the display's full width and 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public int getWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightInPixels(Context context) {
        // Fixed at 50 dp; the real height varies with the screen.
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
