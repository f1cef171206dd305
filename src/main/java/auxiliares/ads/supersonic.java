/*
 * Starts the Supersonic offer wall for the current user id. It reports to the shop whether the
 * wall is available and credits every awarded amount as diamonds.
 */
package auxiliares.ads;

import android.app.Activity;
import android.content.Context;

import auxiliares.GLOBALES;
import auxiliares.shop.Shop;

import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public final class supersonic implements OfferwallListener {
	public Activity activity;
	public Context context;
	public Supersonic sdk;
	private final Shop shop;

	public supersonic(Activity activity, Shop shop) {
		this.activity = activity;
		this.context = activity;
		this.shop = shop;
		sdk = SupersonicFactory.getInstance();
		sdk.setOfferwallListener(this);
		sdk.initOfferwall(activity, "YOUR_SUPERSONIC_APP_KEY", GLOBALES.usuario.userId);
	}

	public final boolean wallAvailable() {
		return sdk.isOfferwallAvailable();
	}

	@Override
	public final void onOfferwallAvailable(boolean available) {
		shop.enableSs(available);
	}

	// Los creditos del muro se abonan en diamantes
	@Override
	public final boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		GLOBALES.usuario.updateDiamantes(credits);
		GLOBALES.usuario.save(activity);
		// Only the shop's views are updated on the UI thread; the diamond update and the save run
		// on whichever thread delivers the credit.
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				shop.updateMonedasDiamantes();
			}
		});
		return true;
	}
}
