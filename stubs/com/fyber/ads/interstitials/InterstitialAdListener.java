// Shell for Fyber's interstitial listener, so the first commit's com.fyber.ads.interstitials.events code compiles; no job calls it.
package com.fyber.ads.interstitials;

public interface InterstitialAdListener {
    void onAdError$1cf14da9(String errorMessage);
}
