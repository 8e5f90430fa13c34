// Stand-in for the haptic content SDK's view adapter: keeps a view's alpha where View has none
// (below API 11).
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.WeakHashMap;

final class ViewAdapterFactory {
    static boolean enabled = Build.VERSION.SDK_INT < 11;
    private static final WeakHashMap<View, ViewAdapterFactory> adapters = new WeakHashMap<>();
    private float alpha = 1f;

    static ViewAdapterFactory adapterFor(View view) {
        ViewAdapterFactory adapter = adapters.get(view);
        if (adapter == null) {
            adapter = new ViewAdapterFactory();
            adapters.put(view, adapter);
        }
        return adapter;
    }

    float getAlpha() {
        return alpha;
    }

    void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
