/*
 * Builds and shows a full-screen store dialog with three pages switched by change. The pages offer
 * diamond packs bought through Google Play billing, coin packs paid in diamonds, and items (ad
 * removal, Vision and Reordenar helpers) paid in diamonds or coins. The constructor inflates the
 * layout, fills it through chargeDiamons and chargeCoins, sets up the ad offer-wall buttons and
 * opens the dialog on page 0. Each purchase edits the shared GLOBALES.usuario in memory and
 * refreshes the counters through updateMonedasDiamantes and updateCantidades; the user is saved
 * only when the dialog is dismissed. The fyber and supersonic helpers hold a reference to this
 * shop.
 */
package auxiliares.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import auxiliares.Ayudas.Reordenar;
import auxiliares.Ayudas.Vision;
import auxiliares.GLOBALES;
import auxiliares.MyBounceInterpolator;
import auxiliares.ads.fyber;
import auxiliares.ads.supersonic;
import auxiliares.ads.tapjoy;
import auxiliares.images.images;
import auxiliares.usuario.Usuario;
import auxiliares.welvetro.Billing;
import auxiliares.welvetro.Producto;

import com.fyber.requesters.OfferWallRequester;
import com.tapjoy.Tapjoy;
import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public final class Shop {
	/**
	 * Inflated shop layout; every view lookup in this class goes through it.
	 */
	private View shopview;
	private Dialog dialog;
	/**
	 * Provides the product list and the service used to start purchases.
	 */
	Billing billing;
	/**
	 * Created in chargeDiamons rather than passed in like the other two ad helpers.
	 */
	public supersonic supersonicAds;
	fyber fyberAds;
	tapjoy tapjoyAds;
	private ImageButton supersonicButton;
	private ImageButton fyberButton;
	private ImageButton tapjoyButton;
	/**
	 * Quantity labels of the Reordenar and Vision tiles; they stay null until their tiles are
	 * built, which updateCantidades tolerates.
	 */
	private TextView refuerzo,ayuda;

	/**
	 * Order matters: chargeDiamons must run before the button code further down, because it
	 * creates supersonicAds and assigns the buttons that code uses.
	 */
	public Shop(final Activity host, Billing billing, tapjoy tapjoyAds, fyber fyberAds) {
		this.fyberAds = fyberAds;
		fyberAds.shop = this;
		this.billing = billing;
		this.tapjoyAds = tapjoyAds;

		// On a new instance both shopview and dialog start null, so each construction inflates a
		// fresh view and builds a fresh dialog.
		if(shopview == null){
			LayoutInflater layoutInflaterAndroid = host.getLayoutInflater(); shopview = layoutInflaterAndroid.inflate(R.layout.shop_layout, null, false);


			((TextView) shopview.findViewById(R.id.ndiamonds)).setText(String.valueOf(GLOBALES.usuario.getDiamantes()));
			((TextView) shopview.findViewById(R.id.ncoins)).setText(String.valueOf(GLOBALES.usuario.getMonedas()));

				// Maps the three tab buttons to ViewFlipper pages 0 (diamonds), 1 (coins) and 2
				// (items).
				View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.godiamonds:
							change(0);
							break;
						case R.id.gocoins:
							change(1);
							break;
						case R.id.goitems:
							change(2);
							break;
					}
				}
			};
			shopview.findViewById(R.id.godiamonds).setOnClickListener(onClickListener);
			shopview.findViewById(R.id.gocoins).setOnClickListener(onClickListener);
			shopview.findViewById(R.id.goitems).setOnClickListener(onClickListener);

			chargeDiamons(host);
			chargeCoins(host);

			//
			//	confeccionamos el layout de items
			//
		
			final GridView gridView = (GridView)shopview.findViewById(R.id.gv_items);
			// Tiles of the items page; the ad-free listener removes its own tile from this list
			// and rebuilds the adapter from it.
			final ArrayList<View> items = new ArrayList<>();
			final String no_diamantes = host.getString(R.string.no_tienes_diamantes);
			final String no_monedas = host.getString(R.string.no_tienes_monedas);
			LayoutInflater layoutInflater = (LayoutInflater)host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The ad-free tile is offered only while ads are still on.
			if(!GLOBALES.usuario.noAds) {
				final View ad_free = layoutInflater.inflate(R.layout.item_offer, null);
				((TextView) ad_free.findViewById(R.id.grid_item_title)).setText(host.getString(R.string.free_ads_titulo));
				((TextView) ad_free.findViewById(R.id.grid_item_text)).setText(host.getString(R.string.free_ads_text));
				TextView ad_free_precio = ((TextView) ad_free.findViewById(R.id.grid_item_buy));
				((ImageView) ad_free.findViewById(R.id.grid_item_buy_img)).setImageResource(R.drawable.diamante);
				ad_free_precio.setText("300");
				((ImageView) ad_free.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.no_ads);
				ad_free.findViewById(R.id.grid_item_cant).setVisibility(View.GONE);
				ad_free.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Costs 300 diamonds; on success ads are turned off and the grid is
						// rebuilt from the shortened list, so the tile disappears.
						if(GLOBALES.usuario.getDiamantes()>= 300) {
							GLOBALES.usuario.noAds = true;
							GLOBALES.usuario.updateDiamantes(-300);
							updateMonedasDiamantes();
							items.remove(ad_free);
							coinsadapter adapter = new coinsadapter(host, items);
							gridView.setAdapter(adapter);
						}
						else{
							Toast.makeText(host, no_diamantes, Toast.LENGTH_SHORT).show();
						}
					}
				});
				items.add(ad_free);
			}


			View item = layoutInflater.inflate(R.layout.item_offer, null);
			((TextView) item.findViewById(R.id.grid_item_title)).setText(host.getString(R.string.vision_tittle));
			((TextView) item.findViewById(R.id.grid_item_text)).setText(host.getString(R.string.vision_text));
			TextView precio = ((TextView)item.findViewById(R.id.grid_item_buy));
			((ImageView)item.findViewById(R.id.grid_item_buy_img)).setImageResource(R.drawable.moneda);
			precio.setText("300");
			ayuda =((TextView) item.findViewById(R.id.grid_item_cant));
			// refuerzo is still null here, so only the Vision count is written; the null check in
			// updateCantidades allows this.
			updateCantidades();
			((ImageView) item.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.b_vision);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GLOBALES.usuario.getMonedas() >= 300) {
						// Helper slot 0 holds Vision. A missing entry becomes a new one with
						// amount 1, otherwise the stored amount grows by 1, and updateAyuda writes
						// it back before 300 coins are taken.
						Vision aux = (Vision) GLOBALES.usuario.getAyuda(0);
						if(aux != null)
							aux.updateCantidad(1);
						else
							aux = new Vision(1);
						GLOBALES.usuario.updateAyuda(aux);
						GLOBALES.usuario.updateMonedas(-300);
						updateCantidades();
						updateMonedasDiamantes();
					}
					else{
						Toast.makeText(host, no_monedas, Toast.LENGTH_SHORT).show();
					}
				}
			});
			items.add(item);

			item = layoutInflater.inflate(R.layout.item_offer, null);
			((TextView) item.findViewById(R.id.grid_item_title)).setText(host.getString(R.string.reordenar_tittle));
			((TextView) item.findViewById(R.id.grid_item_text)).setText(host.getString(R.string.reordenar_text));
			TextView precioreordenar = ((TextView) item.findViewById(R.id.grid_item_buy));
			((ImageView) item.findViewById(R.id.grid_item_buy_img)).setImageResource(R.drawable.moneda);
			precioreordenar.setText("300");
			refuerzo =((TextView) item.findViewById(R.id.grid_item_cant));
			updateCantidades();
			((ImageView) item.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.b_reordenar);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GLOBALES.usuario.getMonedas() >= 300) {
						// Same flow as the Vision tile, using slot 1 for Reordenar.
						Reordenar aux = (Reordenar)GLOBALES.usuario.getAyuda(1);
						if(aux != null)
							aux.updateCantidad(1);
						else
							aux  = new Reordenar(1);
						GLOBALES.usuario.updateAyuda(aux);
						GLOBALES.usuario.updateMonedas(-300);
						updateCantidades();
						updateMonedasDiamantes();
					}
					else{
						Toast.makeText(host, no_monedas, Toast.LENGTH_SHORT).show();
					}
				}
			});
			items.add(item);

			coinsadapter cadapter = new coinsadapter(host, items);
			gridView.setAdapter(cadapter);
			//
        	updateCantidades();
		}

		//	CARGA DE LA UI
		//
		if(dialog == null) {

			dialog = new Dialog(host, R.style.full_screen_dialog);
			dialog.setContentView(shopview);
			// Purchases only change GLOBALES.usuario in memory; the user is persisted here when
			// the shop closes.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					GLOBALES.usuario.save(host);
				}
			});

		}
		//	CARGA DE LOS BOTONENES
		//

		if(tapjoyAds.wallReady())
			tapjoyButton.setEnabled(true);
		else {
			// When the wall is not ready, a wall request is started with the button passed along,
			// and the button is disabled in the meantime.
			tapjoyAds.requestWall(host,tapjoyButton);
			tapjoyButton.setEnabled(false);
		}
		supersonicButton.setEnabled(supersonicAds.wallAvailable());
		// Opens on the diamonds page; change returns early when page 0 is already shown.
		change(0);
		dialog.show();
		
  		
		// Get the latest virtual currency data from the Tapjoy server.
		if(tapjoyAds != null) {
			// The balance update is requested only while the Tapjoy SDK reports a connection, and
			// it receives this shop.
			if(Tapjoy.isConnected()) {
				tapjoyAds.updateBalance(host, this);
			}
		}
	}


	/**
	 * Creates the supersonic helper, sets up the three offer-wall buttons, then builds one tile
	 * per billing product on the diamonds page.
	 */
	private void chargeDiamons(final Activity host) {
		//	CARGA DE MONEDA TAPJOY, SUPERSONIC
		supersonicAds = new supersonic(host,this);
		// Supersonic opens its offer wall by placement name. Tapjoy shows its placement only when
		// content is ready, so otherwise the tap does nothing. Fyber issues a new offer-wall
		// request on each tap.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.bsupersonics:
							supersonicAds.sdk.showOfferwall(supersonicAds.context.getString(R.string.placementWallName));
						break;
					case R.id.btapjoy:
							if(tapjoyAds.placement.isContentReady()) {
								tapjoyAds.placement.showContent();
							}
						break;
					case R.id.bfyber:
							OfferWallRequester.create(fyberAds.requestCallback).request(fyberAds.context);
						break;
				}
			}
		};
		supersonicButton = (ImageButton) shopview.findViewById(R.id.bsupersonics);
		fyberButton = (ImageButton) shopview.findViewById(R.id.bfyber);
		supersonicButton.setOnClickListener(onClickListener);
		tapjoyButton = (ImageButton)shopview.findViewById(R.id.btapjoy);
		tapjoyButton.setOnClickListener(onClickListener);
		if(tapjoyAds.wallReady())
			tapjoyButton.setEnabled(true);
		else {
			tapjoyAds.requestWall(host,tapjoyButton);
			tapjoyButton.setEnabled(false);
		}
		// The supersonic button starts enabled and is disabled only when no wall is available;
		// enableSs can change it later.
		if(!supersonicAds.wallAvailable()){
			supersonicButton.setEnabled(false);
		}

		fyberButton.setOnClickListener(onClickListener);

		/*
		 *  CARGA DE OFERTAS DIAMANTES
		 */
		LinearLayout layoutdiamonds = (LinearLayout) shopview.findViewById(R.id.layout_diamonds);

		// productos keeps the billing order, while amounts, images and names run parallel to the
		// ofertasdiamantesids resource; each product's id is looked up there to pick them.
		final List<Producto> productos = this.billing.productos;
		List<String> productosids = new ArrayList<>(Arrays.asList(host.getResources().getStringArray(R.array.ofertasdiamantesids)));
		List<String> productosprecios = new ArrayList<>();
		List<Integer> productosimg = new ArrayList<>();
		int productosimgs[] = new int[]{R.drawable.diamante,R.drawable.diamantes2,R.drawable.diamantes3,R.drawable.diamantes4,R.drawable.diamantes5,R.drawable.diamantes6};
		List<Integer> productoscantidades = new ArrayList<>();
		int productocantidades[] = new int[]{50,100,270,550,1200,1900};
		String productosnombres [] = host.getResources().getStringArray(R.array.ofertasdiamantesnombres);



		// Example: a product whose id is third in ofertasdiamantesids gets index 2, so it grants
		// 270 diamonds and shows the diamantes3 image.
		for(Producto p: productos ) {
			productosprecios.add(p.price);
			int i = productosids.indexOf(p.productId);
			productoscantidades.add(productocantidades[i]);
			productosimg.add(productosimgs[i]);
		}
		// Size in pixels of the image box for each tile, read from dimension resources.
		int h = (int) host.getResources().getDimension(R.dimen.shop_item_img_lado);
		int w = (int) host.getResources().getDimension(R.dimen.shop_item_img_width);
		LayoutInflater layoutInflater = host.getLayoutInflater();
		int i = 0;
		for(; i < productosprecios.size(); i++) {
			// Each tile's image is decoded with tipo 1, so it fits inside w x h without
			// distortion.
			final View item = layoutInflater.inflate(R.layout.diamond_offer, null);
			final int cantidad = productoscantidades.get(i);
			final String productoId = productos.get(i).productId;
			((TextView) item.findViewById(R.id.grid_item_title)).setText(productosnombres[productosids.indexOf(productoId)] + " x" + cantidad);
			((TextView) item.findViewById(R.id.grid_item_buy)).setText(productosprecios.get(i));
			((ImageView) item.findViewById(R.id.grid_item_image)).setImageBitmap(images.decodeSampledBitmapFromResource(host.getResources(),
					productosimg.get(i), w, h, 1));

			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The payload joins the current time in milliseconds and the pack amount with
					// a hyphen; for example, a 550 pack gives "<millis>-550".
					String developerPayload = System.currentTimeMillis() + "-" + cantidad;

					// Lanzamos el flujo de compra de Google Play
					try {
						// Asks the billing service (API version 3, type inapp) for the BUY_INTENT
						// pending intent and launches it. The outcome arrives in the host
						// activity's result callback with request code 1001, and any failure is
						// only printed.
						PendingIntent pendingIntent = (PendingIntent) billing.billingService.getBuyIntent(3, host.getPackageName(),
								productoId, "inapp", developerPayload).getParcelable("BUY_INTENT");
						assert pendingIntent != null;
						host.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The bounce plays on every tap, whether or not the purchase flow started.
					View view = item.findViewById(R.id.grid_item_image);
					if (view != null) {
						Animation bounceAnimation = AnimationUtils.loadAnimation(host, R.anim.bounce);

						bounceAnimation.setInterpolator(new MyBounceInterpolator());
						view.startAnimation(bounceAnimation);
					}
				}
			});
			layoutdiamonds.addView(item);
		}

	}
	
	
	
	
    /**
     * Shows the stored amounts of Vision (slot 0) and Reordenar (slot 1), or 0 when the user has
     * none; labels that are not built yet are skipped.
     */
    final void updateCantidades() {
    	int cant = 0;
    	Vision vboost = (Vision)GLOBALES.usuario.getAyuda(0);
    	if(vboost != null)
    		cant = vboost.amount;
    	if(ayuda != null)
    		ayuda.setText(String.valueOf(cant));
    	Reordenar rboost = (Reordenar)GLOBALES.usuario.getAyuda(1);
    	if(rboost != null)
    		cant = rboost.amount;
    	else cant = 0;
    	if(refuerzo != null)
    		refuerzo.setText(String.valueOf(cant));
    }
	
	
	
	
    /**
     * Fills the coins grid with six diamond-to-coin offers taken from parallel arrays indexed by
     * offer. Example: index 2 costs 250 diamonds and grants 3000 coins.
     */
    private void chargeCoins(final Activity host) {

		GridView gridView = (GridView)shopview.findViewById(R.id.gv_coins);
		ArrayList<View> coins = new ArrayList<>();
		int offerbuttons[] = new int[]{R.drawable.oferta1,R.drawable.oferta2,R.drawable.oferta3,
				R.drawable.oferta4,
				R.drawable.oferta5,
				R.drawable.oferta6};
		int offernames[] = new int[]{
				R.string.offertacoins1,
				R.string.offertacoins2,
				R.string.offertacoins3,
				R.string.offertacoins4,
				R.string.offertacoins5,
				R.string.offertacoins6};
		int buyvalues[] = new int[]{50,100,250,500,1000,1500};
		int coinvalues[] = new int[]{500,1100,3000,6500,14000,22500};
		final String no_diamantes = host.getString(R.string.no_tienes_diamantes);
		LayoutInflater layoutInflater = (LayoutInflater)host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int oferta = 0; oferta < offerbuttons.length; oferta++)	{
			final int precio = buyvalues[oferta];
			final int coinvalue = coinvalues[oferta];
			View item = layoutInflater.inflate(R.layout.coin_offer, null);
			((TextView) item.findViewById(R.id.grid_item_title)).setText(host.getString(offernames[oferta]));
			((TextView) item.findViewById(R.id.grid_item_text)).setText(String.format(
					host.getString(R.string.coins_offer)
				,coinvalue,precio));
			((TextView) item.findViewById(R.id.grid_item_buy)).setText(String.valueOf(precio));
			((ImageView) item.findViewById(R.id.grid_item_buy_img)).setImageResource(R.drawable.diamante);
			((ImageView) item.findViewById(R.id.grid_item_image)).setImageResource(offerbuttons[oferta]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// On success, coinvalue is added to usuario.coins and precio is subtracted
					// from usuario.gems directly on the fields, then the counters are refreshed.
					if(GLOBALES.usuario.getDiamantes() >= precio) {
						Usuario usuario = GLOBALES.usuario;
						usuario.coins = coinvalue + usuario.coins;
						usuario.gems += -precio;

						updateMonedasDiamantes();
					}
					else{
						Toast.makeText(host, no_diamantes, Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			coins.add(item);
		}
		coinsadapter adapter = new coinsadapter(host, coins);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Switches the flipper page with a 500 ms accelerating slide: the new page enters from one
	 * width to the left while the old one leaves one width to the right. Selecting the page
	 * already shown does nothing, and a value outside 0 to 2 sets the animations but keeps the
	 * current page.
	 */
	final void change(int pestana){
		ViewFlipper vf = (ViewFlipper)shopview.findViewById(R.id.shopviewFlipper);
		if(pestana == vf.getDisplayedChild())
			return;
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,
				0,Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF,0);
		translateAnimation.setDuration(500);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		vf.setInAnimation(translateAnimation);
		
		
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,
	   			   	1.0f,Animation.RELATIVE_TO_SELF,0.0f,
	   			   	Animation.RELATIVE_TO_SELF,0.0f);
		anim.setDuration(500);
		anim.setInterpolator(new AccelerateInterpolator());
		vf.setOutAnimation(anim);
		
		switch(pestana){
		case 0:
			vf.setDisplayedChild(0);
			break;
		case 1:
			vf.setDisplayedChild(1);
			break;
		case 2:
			vf.setDisplayedChild(2);
			break;
		}
	}
    /**
     * Rereads both balances from GLOBALES.usuario into the header counters.
     */
    public void updateMonedasDiamantes(){
    	((TextView)shopview.findViewById(R.id.ndiamonds)).setText(String.valueOf(GLOBALES.usuario.getDiamantes()));
		((TextView)shopview.findViewById(R.id.ncoins)).setText(String.valueOf(GLOBALES.usuario.getMonedas()));
    }
	/**
	 * Sets the supersonic button's enabled state; does nothing before chargeDiamons has assigned
	 * the button.
	 */
	public void enableSs(boolean disponibe) {
		if(supersonicButton != null){
			supersonicButton.setEnabled(disponibe);
		}
	}

}
