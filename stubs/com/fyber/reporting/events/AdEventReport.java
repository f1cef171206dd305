// Shell for Fyber's ad event report, so the first commit's com.fyber.ads.interstitials.events code compiles; no job calls it.
package com.fyber.reporting.events;

import com.fyber.ads.internal.AdBase;
import com.fyber.ads.internal.AdEvent;

public final class AdEventReport {
    // No reporting server exists here: nothing is sent.
    public void send() {}

    public static final class Builder {
        public Builder(AdEvent event) {}

        public Builder withMessage(String message) { return this; }

        public AdEventReport forAd(AdBase<?> ad) { return new AdEventReport(); }
    }
}
