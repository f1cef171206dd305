// Stand-in for the Fyber SDK entry point: Fyber.with(appId, activity).start().
package com.fyber;

import android.app.Activity;

public final class Fyber {
    private Fyber() {}

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    // No Fyber server exists here, so there is nothing to start; the requesters answer on their own.
    public void start() {}
}
