// Stand-in for Fyber's virtual currency requester: no offer can be completed here, so the delta is always 0.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VirtualCurrencyRequester {
    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new VirtualCurrencyResponse(0)));
    }
}
