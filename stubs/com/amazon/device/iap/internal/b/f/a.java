// Stand-in for Amazon IAP's internal report step, which c extends: it gathers values (a(key, value))
// for its request context and, run (a_()), records them in that context's data.
package com.amazon.device.iap.internal.b.f;

import com.amazon.device.iap.internal.b.e;

import java.util.HashMap;
import java.util.Map;

public abstract class a {
    private final e context;
    private final Map<String, Object> values = new HashMap<>();

    a(e context, String version) {
        this.context = context;
    }

    void a(String key, Object value) {
        values.put(key, value);
    }

    e b() {
        return context;
    }

    public void a_() {
        context.d().putAll(values);
    }
}
