// Stand-in for Amazon IAP's internal request context: it carries one request's data (d()).
package com.amazon.device.iap.internal.b;

public class e {
    private final h data = new h();

    public h d() {
        return data;
    }
}
