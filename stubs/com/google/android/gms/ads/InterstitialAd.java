// Stand-in for AdMob's interstitial ad: no ad network here, so no ad ever fills and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {}

    // No ad network to ask, so the unit id is not needed.
    public void setAdUnitId(String adUnitId) {}

    // No fill: the ad stays unloaded.
    public void loadAd(AdRequest request) {}

    public boolean isLoaded() {
        return false;
    }

    // Nothing to show: never loaded.
    public void show() {}
}
