// Stand-in for Fyber's virtual currency callback.
package com.fyber.requesters;


public interface VirtualCurrencyCallback {
    void onSuccess(VirtualCurrencyResponse response);
}
