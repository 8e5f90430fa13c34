// Stand-in for the AdColony-like SDK's connection check, answered by the platform's
// ConnectivityManager.
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class Connectivity {
    private static NetworkInfo network() {
        return ((ConnectivityManager) Globals.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    static boolean isOnline() {
        NetworkInfo network = network();
        return network != null && network.isConnected();
    }

    static boolean isWifi() {
        return isOnline() && network().getType() == ConnectivityManager.TYPE_WIFI;
    }

    static boolean isCellular() {
        return isOnline() && network().getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
