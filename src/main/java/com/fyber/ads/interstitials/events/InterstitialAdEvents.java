/*
 * Records what happens to a shown interstitial. An error first resets the shared tracker state to
 * READY_TO_CHECK_OFFERS, then sends a ShowError report, then passes the error message to each
 * listener that is set. A click sends a ShowClick report only once per instance.
 */
package com.fyber.ads.interstitials.events;

import com.fyber.ads.interstitials.InterstitialAdListener;
import com.fyber.ads.internal.AdBase;
import com.fyber.ads.internal.AdEvent;
import com.fyber.ads.internal.AdState;
import com.fyber.reporting.events.AdEventReport;

public final class InterstitialAdEvents
  extends AdBase<InterstitialAdEvents>
{
  /**
   * Gets errors before secondaryListener; either may be null and is then skipped.
   */
  public InterstitialAdListener primaryListener;
  public InterstitialAdListener secondaryListener;
  /**
   * Nothing shown resets this, so a second reportClick sends no report.
   */
  public boolean clicked;
  public boolean impressed;
  
  public final void reportError(String errorMessage, String trackingMessage)
  {
    // An error resets the interstitial flow so offers can be checked again
    InterstitialEventTracker.setState(AdState.READY_TO_CHECK_OFFERS);
    ((AdEventReport)((AdEventReport.Builder)new AdEventReport.Builder(AdEvent.ShowError).withMessage(trackingMessage)).forAd(this)).send();
    if (primaryListener != null) {
      primaryListener.onAdError$1cf14da9(errorMessage);
    }
    if (secondaryListener != null) {
      secondaryListener.onAdError$1cf14da9(errorMessage);
    }
  }
  
  public final void reportClick()
  {
    // Only the first click is reported
    if (!clicked)
    {
      clicked = true;
      ((AdEventReport)new AdEventReport.Builder(AdEvent.ShowClick).forAd(this)).send();
    }
  }
}
