// Stand-in for Amazon IAP's internal request data: the values a request's steps record, by key.
package com.amazon.device.iap.internal.b;

import java.util.HashMap;

public class h extends HashMap<String, Object> {
    public Object a(String key) {
        return get(key);
    }
}
