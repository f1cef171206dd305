// Stand-in for Fyber's ad request callback.
package com.fyber.requesters;

import android.content.Intent;

public interface RequestCallback {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable();
}
