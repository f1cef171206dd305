/*
 * Wraps the Tapjoy SDK for one activity. The constructor connects, registers a listener for earned
 * currency and then runs onStart. Tapjoy currency, whether from an earned notification or the
 * balance read at start, is turned into diamonds by creditCurrency. That method first spends the
 * amount on Tapjoy and adds it to the user only after the spend succeeds. requestWall stores the
 * "Shop" placement in the placement field, which wallReady then reads. updateBalance does the same
 * sweep through CurrencyBalanceListener, which also refreshes the shop.
 */
package auxiliares.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageButton;

import auxiliares.GLOBALES;
import auxiliares.shop.Shop;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

public final class tapjoy {
	public TJPlacement placement;

	public tapjoy(final Activity activity) {
		Tapjoy.connect(activity.getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", null, null);
		
		Tapjoy.setDebugEnabled(false);
		
		// Sender ID for push notifications
		Tapjoy.setGcmSender("YOUR_GCM_SENDER_ID");
		
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
			@Override
			public final void onEarnedCurrency(String currencyName, final int amount) {
				Log.i("TapjoyControl", "You've just earned " + amount + " " + currencyName);
				// Each earned amount is spent and credited at once, so the Tapjoy balance is
				// drained into diamonds as it grows.
				creditCurrency(activity, amount);
			}
		});
		
		// onStart only fetches the balance if Tapjoy.isConnected() is already true at this point;
		// otherwise the start-up sweep does nothing.
		onStart(activity);
	}

	// Spends the given amount on Tapjoy and credits it as diamonds
	private void creditCurrency(final Activity activity, final int amount) {
		// Spending before crediting means diamonds are added only after Tapjoy confirms the
		// deduction; a failed spend credits nothing. For example, amount 50 leads to
		// spendCurrency(50) and, on success, 50 more diamonds.
		Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {

			@Override
			public final void onSpendCurrencyResponse(String s, int i) {
				try {
					GLOBALES.usuario.updateDiamantes(amount);
					GLOBALES.usuario.save(activity);
				} catch (Exception e) {
					Log.e("ControlWelvetro", e.getMessage());
				}
			}

			@Override
			public final void onSpendCurrencyResponseFailure(String error) {
				Log.i("TapjoyControl", "spendCurrency error: " + error);
			}
		});
	}
	
	/**
	 * Each call builds a new placement and overwrites the field, so wallReady and the dismiss
	 * handler always refer to the latest request.
	 */
	public final void requestWall(final Activity activity, final ImageButton button) {
		placement = Tapjoy.getPlacement("Shop", new TJPlacementListener() {
			@Override
			public final void onRequestSuccess(TJPlacement placement) {}

			@Override
			public final void onRequestFailure(TJPlacement placement, TJError error) {}

			@Override
			public final void onContentReady(TJPlacement placement){
				// The button is enabled only once content is ready, and the change is posted to
				// the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						button.setEnabled(true);
					}
				});
			}

			@Override
			public final void onContentShow(TJPlacement placement) {}

			@Override
			public final void onContentDismiss(TJPlacement placement){
				// Requests fresh content after every dismissal so the wall is ready again and
				// onContentReady re-enables the button.
				tapjoy.this.placement.requestContent();
			}

			@Override
			public final void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {}

			@Override
			public final void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {}
		});
		// If the SDK is not yet connected, nothing is requested and the button is left as it was,
		// so the caller must call again later.
		if(Tapjoy.isConnected()) placement.requestContent(); else Log.d("World Puzzles", "Tapjoy SDK must finish connecting before requesting content.");
	}
	
	// Pide el saldo de Tapjoy y lo abona en diamantes, refrescando la tienda
	public final void updateBalance(final Activity activity, final Shop shop) {
		Tapjoy.getCurrencyBalance(new CurrencyBalanceListener(this, activity, shop));
	}

	public final boolean wallReady() {
		// False before requestWall has run and while content is still loading.
		return (placement != null && placement.isContentReady());
	}
	
	/**
	 * Forwards the activity start to Tapjoy, then sweeps any existing balance into diamonds.
	 * Unlike updateBalance, it does not refresh a shop.
	 */
	public final void onStart(final Activity activity)
	{
		Tapjoy.onActivityStart(activity);
		
		if (Tapjoy.isConnected())
			Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
				@Override
				public final void onGetCurrencyBalanceResponse(String currencyName, int balance) {
					Log.i("TapjoyControl", "getCurrencyBalance returned " + currencyName + ":" + balance);
					creditCurrency(activity, balance);
				}

				@Override
				public final void onGetCurrencyBalanceResponseFailure(String error) {
					Log.i("TapjoyControl", "getCurrencyBalance error: " + error);
				}
			});
	}
}
