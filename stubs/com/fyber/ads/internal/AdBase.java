// Shell for Fyber's ad base type, so the first commit's com.fyber.ads.interstitials.events code compiles; no job calls it.
package com.fyber.ads.internal;

public abstract class AdBase<T> {
}
