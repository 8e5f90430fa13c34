// Stand-in for Chartboost's logging settings: only the level that turns logging off.
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        NONE
    }
}
