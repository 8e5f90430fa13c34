// Stand-in for the AdColony-like SDK's clock: the time in seconds.
package unnamed;

final class Clock {
    static double now() {
        return System.currentTimeMillis() / 1000.0;
    }
}
