/*
 * Keeps one process-wide interstitial state, starting at READY_TO_CHECK_OFFERS, behind static
 * accessors on a single shared instance.
 */
package com.fyber.ads.interstitials.events;

import com.fyber.ads.internal.AdState;
import java.util.concurrent.atomic.AtomicReference;

public final class InterstitialEventTracker
{
  private static final InterstitialEventTracker instance = new InterstitialEventTracker();
  private InterstitialAdEvents currentAd;
  private AtomicReference<AdState> currentState = new AtomicReference<>(AdState.READY_TO_CHECK_OFFERS);
  
  public static boolean setState(AdState state)
  {
    // The previous state is ignored, so this returns true on every call.
    instance.currentState.getAndSet(state);
    return true;
  }
  
  public static AdState getState()
  {
    // The AtomicReference gives readers the latest state set from any thread.
    return instance.currentState.get();
  }
  
  public static void clearCurrentAd()
  {
    instance.currentAd = null;
  }
  
  public static InterstitialAdEvents getCurrentAd()
  {
    return instance.currentAd;
  }
}
