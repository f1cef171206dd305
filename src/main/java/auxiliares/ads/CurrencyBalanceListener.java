/*
 * Handles the SDK's reply to a Tapjoy currency-balance request. On success it spends the whole
 * reported balance on Tapjoy. Once the spend is confirmed, it adds the same amount to the user's
 * diamonds, saves the user and refreshes the shop display on the activity's UI thread. Failures of
 * either request are only logged.
 */
package auxiliares.ads;

import android.app.Activity;
import android.util.Log;

import auxiliares.GLOBALES;
import auxiliares.shop.Shop;

import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

public final class CurrencyBalanceListener implements TJGetCurrencyBalanceListener {
	final tapjoy owner;
	final Activity activity;
	final Shop shop;

	public CurrencyBalanceListener(tapjoy owner, Activity activity, Shop shop) {
		this.owner = owner;
		this.activity = activity;
		this.shop = shop;
	}

	@Override
	public final void onGetCurrencyBalanceResponse(String currencyName, final int balance) {
		Log.i("TapjoyControl", "getCurrencyBalance returned " + currencyName + ":" + balance);
			
		// Spend the whole balance, credit it as diamonds and refresh the shop
		Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() {
			@Override
			public final void onSpendCurrencyResponse(String s, int i) {
				try {
					// Credits the balance captured from the outer callback, not the value passed
					// to the spend response, so the diamonds added always equal the amount asked
					// to be spent.
					GLOBALES.usuario.updateDiamantes(balance);
					GLOBALES.usuario.save(activity);
					// The shop refresh is posted to the activity's UI thread because this runs
					// inside an SDK callback.
					activity.runOnUiThread(new Runnable() {
						@Override
						public final void run() {
							shop.updateMonedasDiamantes();
						}
					});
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

	@Override
	public final void onGetCurrencyBalanceResponseFailure(String error) {
		Log.i("TapjoyControl", "getCurrencyBalance error: " + error);
	}
}
