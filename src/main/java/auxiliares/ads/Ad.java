package auxiliares.ads;

import android.app.Activity;

import auxiliares.GLOBALES;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class Ad {
	public static InterstitialAd interstitialAd;

	// Se carga al empezar cada partida, salvo que el jugador haya comprado quitar los anuncios
	public static void cargar(Activity activity) {
		// GLOBALES.usuario must be set. Field left null when ads are removed, so any use must
		// handle null.
		if (GLOBALES.usuario.noAds) {
			interstitialAd = null;
			return;
		}
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		// Loading is asynchronous, so the ad is not ready when this returns.
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
