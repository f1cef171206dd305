// Shell for Fyber's ad event kinds, so the first commit's com.fyber.ads.interstitials.events code compiles; no job calls it.
package com.fyber.ads.internal;

public enum AdEvent {
    ShowError, ShowClick
}
