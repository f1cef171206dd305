// Stand-in for Supersonic's offerwall listener.
package com.supersonic.mediationsdk.sdk;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean available);

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
}
