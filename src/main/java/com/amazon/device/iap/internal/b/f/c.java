/*
 * Passes receiptDelivered to a(...) at construction, with "2.0" given to the superclass, and in
 * a_() adds a notifyListenerSucceeded flag through a(...) before handing on to the inherited a_().
 */
package com.amazon.device.iap.internal.b.f;

import com.amazon.device.iap.internal.b.e;

public final class c extends a {
    private static final String a = c.class.getSimpleName();

    public c(e responseContext, boolean receiptDelivered) {
        super(responseContext, "2.0");
        a("receiptDelivered", Boolean.valueOf(receiptDelivered));
    }

    @Override
    public final void a_() {
        Object listenerResult = b().d().a("notifyListenerResult");
        // Any value other than Boolean.TRUE, including null or a non-Boolean object, yields false.
        if (listenerResult != null && Boolean.TRUE.equals(listenerResult)) {
            a("notifyListenerSucceeded", Boolean.valueOf(true));
        } else {
            a("notifyListenerSucceeded", Boolean.valueOf(false));
        }
        super.a_();
    }
}
