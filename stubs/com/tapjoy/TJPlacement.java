// Stand-in for a Tapjoy placement: no offer wall content exists here, so content is never ready.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    // The request itself succeeds; no content follows, so onContentReady never comes.
    public void requestContent() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Tapjoy.isConnected()) {
                listener.onRequestSuccess(this);
            } else {
                listener.onRequestFailure(this, new TJError(0, "Tapjoy is not connected"));
            }
        });
    }

    public boolean isContentReady() {
        return false;
    }

    // Nothing to show: content is never ready.
    public void showContent() {}
}
