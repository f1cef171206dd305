// Stand-in for AdMob's interstitial ad: no ad network here, so no ad ever fills and nothing is shown
// (a test may report a fill with its own call to fill()).
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {}

    // No ad network to ask, so the unit id is not needed.
    public void setAdUnitId(String adUnitId) {}

    // No fill: the ad stays unloaded.
    public void loadAd(AdRequest request) {}

    public boolean isLoaded() {
        return loaded;
    }

    // Shows a loaded ad once; an unloaded one shows nothing.
    public void show() {
        if (loaded) {
            shown = true;
            loaded = false;
        }
    }

    /** Test hook, called by tests only: the ad network fills this ad. */
    public void fill() {
        loaded = true;
    }

    /** Test hook: whether this ad has been shown. */
    public boolean wasShown() {
        return shown;
    }
}
