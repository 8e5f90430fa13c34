// Stand-in for the AdColony-like SDK's loggers: write to android.util.Log and answer false.
package unnamed;

import android.util.Log;

final class Logger {
    static Logger info = new Logger(Log.INFO);
    static Logger warning = new Logger(Log.WARN);
    static Logger instance = new Logger(Log.DEBUG);
    private final int priority;

    private Logger(int priority) {
        this.priority = priority;
    }

    boolean log(Object message) {
        Log.println(priority, "AdColony", String.valueOf(message));
        return false;
    }
}
