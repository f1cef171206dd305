/*
 * Starts the Fyber SDK for an activity and holds two callbacks. One opens the offer wall for
 * request 1234, or shows a toast when no offer exists. The other credits new virtual currency as
 * diamonds, saves the user and refreshes the shop when one is set.
 */
package auxiliares.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import auxiliares.GLOBALES;
import auxiliares.mensajes;
import auxiliares.shop.Shop;

import com.fyber.Fyber;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyResponse;
import com.welvetro.WorldSnapshots.R;

public final class fyber {
	public Activity activity;
	public Context context;
	public Shop shop;

	// Muro de ofertas: se abre con la peticion 1234, a cuya vuelta GameActivity pide la moneda ganada
	public final RequestCallback requestCallback = new RequestCallback() {
		@Override
		public final void onAdAvailable(Intent intent) {
			activity.startActivityForResult(intent, 1234);
		}

		@Override
		public final void onAdNotAvailable() {
			mensajes.showToast(activity, activity.getString(R.string.no_ofertas));
		}
	};

	// Moneda ganada desde la ultima consulta: se abona en diamantes
	public final VirtualCurrencyCallback currencyCallback = new VirtualCurrencyCallback() {
		@Override
		public final void onSuccess(VirtualCurrencyResponse response) {
			// The delta is cast to int, and a zero or negative delta leaves the user untouched.
			int diamantes = (int) response.getDeltaOfCoins();
			if (diamantes > 0) {
				GLOBALES.usuario.updateDiamantes(diamantes);
				GLOBALES.usuario.save(activity);
				// shop is a public field set from outside, and it may still be null here.
				if (shop != null) {
					shop.updateMonedasDiamantes();
				}
			}
		}
	};

	public fyber(Activity activity) {
		this.activity = activity;
		this.context = activity;
		Fyber.with("YOUR_FYBER_APP_ID", activity).start();
	}
}
