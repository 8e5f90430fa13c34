// Stand-in for Chartboost's errors: the impression error a failed load carries (the stand-in's
// loads never fail).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
    }
}
