// Stand-in for Fyber's offer wall requester: no offer wall exists here, so it is never available.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(callback::onAdNotAvailable);
    }
}
