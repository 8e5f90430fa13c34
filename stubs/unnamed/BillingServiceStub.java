// Stand-in for the billing service's AIDL stub: a Binder that a service extends, and asInterface,
// which gives a client the service behind a binder from the same process.
package unnamed;

import android.os.Binder;
import android.os.IBinder;

public abstract class BillingServiceStub extends Binder implements BillingService {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    public BillingServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static BillingService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A remote binder gives null, not a proxy.
        return (BillingService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
