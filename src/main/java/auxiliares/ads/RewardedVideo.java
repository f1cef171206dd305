/*
 * Requests a rewarded video when created and forwards its events to the end screen. A loaded video
 * lets the end screen offer it, and the reward's amount goes to actualizarMonedas. The listener is
 * set before the first load so that the load callbacks reach this object.
 */
package auxiliares.ads;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.end.pantallaFinal;

/* Video con recompensa de la pantalla final: las monedas que da se suman a las ganadas */
public final class RewardedVideo implements RewardedVideoAdListener {
	public RewardedVideoAd rewardedVideoAd;
	private final GameActivity activity;
	private final pantallaFinal endScreen;

	public RewardedVideo(GameActivity activity, pantallaFinal endScreen) {
		this.activity = activity;
		this.endScreen = endScreen;
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		rewardedVideoAd.setRewardedVideoAdListener(this);
		loadRewardedVideoAd(activity);
	}

	public final void loadRewardedVideoAd(GameActivity activity) {
		rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_VIDEO_ID", new AdRequest.Builder().build());
	}

	@Override
	public final void onRewardedVideoAdLoaded() {
		endScreen.verVideo(true);
	}

	@Override
	public final void onRewarded(RewardItem reward) {
		endScreen.actualizarMonedas(activity, reward.getAmount());
	}

	@Override
	public final void onRewardedVideoAdFailedToLoad(int errorCode) {
		// A failed load is only logged, so the end screen is not told that a video is ready.
		Log.d("ControlWelvetro", "rewarded video failed to load: " + errorCode);
	}
}
