// Stand-in for Millennial Media's inline (banner) ad: a plain View added to the container it is
// created in; an empty placement id is refused with MMException. A request succeeds, told to the
// listener on the main thread after the call has returned.
package com.millennialmedia;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class InlineAd {
    private InlineListener listener;
    private int refreshInterval;

    private InlineAd() {
    }

    public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
        if (TextUtils.isEmpty(placementId)) {
            throw new MMException("Empty placement id");
        }
        View view = new View(container.getContext());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new InlineAd();
    }

    public void setListener(InlineListener listener) {
        this.listener = listener;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void request(InlineAdMetadata metadata) {
        MMSDK.post(() -> listener.onRequestSucceeded(this));
    }

    public interface InlineListener {
        void onAdLeftApplication(InlineAd ad);

        void onClicked(InlineAd ad);

        void onCollapsed(InlineAd ad);

        void onExpanded(InlineAd ad);

        void onRequestFailed(InlineAd ad, InlineErrorStatus status);

        void onRequestSucceeded(InlineAd ad);

        void onResize(InlineAd ad, int width, int height);

        void onResized(InlineAd ad, int width, int height, boolean toOriginalSize);
    }

    // Why a request failed (the stand-in's requests never fail).
    public static class InlineErrorStatus {
    }

    public static class InlineAdMetadata {
        private AdSize adSize;

        public InlineAdMetadata setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }
    }

    public static final class AdSize {
        public static final AdSize SMART_BANNER = new AdSize();

        private AdSize() {
        }
    }
}
