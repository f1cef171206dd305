// Stand-in for AdMob's reward item.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
