// Stand-in for the Supersonic mediation SDK: no offerwall exists here, so it is never available and credits nothing.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Supersonic {
    private OfferwallListener offerwallListener;

    Supersonic() {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        final OfferwallListener listener = offerwallListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onOfferwallAvailable(false));
        }
    }

    public boolean isOfferwallAvailable() {
        return false;
    }

    // Nothing to show: the offerwall is never available here.
    public void showOfferwall(String placementName) {}
}
