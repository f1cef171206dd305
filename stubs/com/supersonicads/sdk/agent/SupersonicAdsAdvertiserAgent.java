// Stand-in for Supersonic's advertiser agent: there is no install-tracking server here, so the report goes nowhere.
package com.supersonicads.sdk.agent;

import android.content.Context;

public final class SupersonicAdsAdvertiserAgent {
    private static final SupersonicAdsAdvertiserAgent INSTANCE = new SupersonicAdsAdvertiserAgent();

    private SupersonicAdsAdvertiserAgent() {}

    public static SupersonicAdsAdvertiserAgent getInstance() {
        return INSTANCE;
    }

    public void reportAppStarted(Context context) {}
}
