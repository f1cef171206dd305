// Shell for Fyber's ad states, so the first commit's com.fyber.ads.interstitials.events code compiles; no job calls it.
package com.fyber.ads.internal;

public enum AdState {
    READY_TO_CHECK_OFFERS
}
