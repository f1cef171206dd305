/*
 * Tests the shop dialog opened from the home menu: tab switching, coin offers paid in diamonds,
 * items bought with diamonds and coins and saved on close, diamond packs bought through a fake
 * Play Store billing binder, and offerwalls whose currency is credited as diamonds. Each test
 * seeds the stored player with given diamond and coin counts. It then reads them back as
 * "diamonds/coins" from the dialog header, or from a freshly loaded Usuario to check what was
 * stored.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import auxiliares.ads.fyber;
import auxiliares.ads.supersonic;
import auxiliares.shop.Shop;
import auxiliares.usuario.Usuario;

import com.android.vending.billing.IInAppBillingService;
import com.fyber.requesters.VirtualCurrencyResponse;
import com.tapjoy.Tapjoy;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {
	/**
	 * Shop dialog set by openShop, replaced in the offerwall test when the shop is reopened.
	 */
	private Dialog shop;

	/** A returning player with these diamonds and coins opens the shop from the home menu. */
	private void openShop(int diamonds, int coins) {
		returningPlayer();
		// Seeds the stored player with only these two counts, written as JSON with unquoted keys.
		gamedata().edit().putString("datalocal_player", "{diamantes:" + diamonds + ",monedas:" + coins + "}").commit();
		start();
		click(R.id.ibshop);
		shop = ShadowDialog.getLatestDialog();
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private String figures() {
		// Both counts come from the dialog's decor view, joined as diamonds/coins, for example
		// "500/700" after openShop(500, 700).
		return text(shop.getWindow().getDecorView(), R.id.ndiamonds) + "/" + text(shop.getWindow().getDecorView(), R.id.ncoins);
	}

	private View offer(int grid, int i) {
		GridView view = (GridView) shop.findViewById(grid);
		// Builds a fresh view for grid position i from the adapter, so it shows current counts,
		// and clicking it buys that offer.
		return view.getAdapter().getView(i, null, view);
	}

	private Usuario saved() {
		return new Usuario(activity, "local_player");
	}

	@Test
	public void theShopOpensOnDiamondsAndItsTabsSwitch() {
		openShop(500, 700);
		ViewFlipper tabs = (ViewFlipper) shop.findViewById(R.id.shopviewFlipper);
		assertEquals(0, tabs.getDisplayedChild());
		assertEquals("500/700", figures());
		assertEquals(0, ((ViewGroup) shop.findViewById(R.id.layout_diamonds)).getChildCount()); // no store here: no packs
		shop.findViewById(R.id.gocoins).performClick();
		assertEquals(1, tabs.getDisplayedChild());
		shop.findViewById(R.id.goitems).performClick();
		assertEquals(2, tabs.getDisplayedChild());
		shop.findViewById(R.id.godiamonds).performClick();
		assertEquals(0, tabs.getDisplayedChild());
	}

	@Test
	public void aCoinOfferBuysItsCoinsForItsDiamonds() {
		openShop(500, 700);
		shop.findViewById(R.id.gocoins).performClick();
		offer(R.id.gv_coins, 1).performClick();
		// Offer 1 trades 100 diamonds for 1100 coins: 500/700 becomes 400/1800.
		assertEquals("400/1800", figures());
		offer(R.id.gv_coins, 3).performClick();
		// Offer 3 costs more than the 400 diamonds left, so it is refused and both counts stay.
		assertEquals("You don't have enough diamonds", ShadowToast.getTextOfLatestToast());
		assertEquals("400/1800", figures());
	}

	@Test
	public void itemsBuyNoAdsAndHelpsAndClosingSaves() {
		openShop(500, 700);
		shop.findViewById(R.id.goitems).performClick();
		offer(R.id.gv_items, 0).performClick();
		// The first item costs 300 diamonds, 500 to 200, and afterwards the grid holds two items.
		assertEquals("200/700", figures());
		assertEquals(2, ((GridView) shop.findViewById(R.id.gv_items)).getAdapter().getCount());
		offer(R.id.gv_items, 0).performClick();
		offer(R.id.gv_items, 1).performClick();
		// The two remaining items cost 600 coins together, 700 to 100, and each count then shows
		// 1.
		assertEquals("200/100", figures());
		assertEquals("1", text(offer(R.id.gv_items, 0), R.id.grid_item_cant));
		assertEquals("1", text(offer(R.id.gv_items, 1), R.id.grid_item_cant));
		offer(R.id.gv_items, 1).performClick();
		// Item 1 costs more than the 100 coins left, so its count stays at 1.
		assertEquals("You don't have enough coins", ShadowToast.getTextOfLatestToast());
		assertEquals("200/100", figures());
		assertEquals("1", text(offer(R.id.gv_items, 1), R.id.grid_item_cant));

		// Closing with back saves the player, so the stored copy matches the final dialog counts.
		shop.onBackPressed();
		settle(500);
		Usuario saved = saved();
		assertTrue(saved.noAds);
		assertEquals(200, saved.getDiamantes());
		assertEquals(100, saved.getMonedas());
		assertEquals(1, saved.getAyuda(0).amount);
		assertEquals(1, saved.getAyuda(1).amount);
	}

	/** A Play Store that sells two packs, the 1200 then the 100, and records what it is asked. */
	private static final class Store extends IInAppBillingService.Stub {
		/**
		 * What getBuyIntent and consumePurchase last received, read back by the test.
		 */
		String sku, payload, consumed;

		@Override
		public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) {
			ArrayList<String> details = new ArrayList<>();
			// Only ids in ITEM_ID_LIST are answered, in this fixed order; diamonds_1200 is longer
			// than 12 characters and priced 9990000 micros (9.99 USD), while diamonds_100 gets
			// 990000.
			for (String id : new String[]{"diamonds_1200", "diamonds_100"}) {
				if (skus.getStringArrayList("ITEM_ID_LIST").contains(id)) {
					details.add("{productId:" + id + ",price_amount_micros:" + (id.length() > 12 ? 9990000 : 990000)
							+ ",price_currency_code:USD,title:t,description:d}");
				}
			}
			Bundle answer = new Bundle();
			answer.putStringArrayList("DETAILS_LIST", details);
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
			this.sku = sku;
			this.payload = payload;
			Bundle answer = new Bundle();
			// Any PendingIntent serves; the test only checks that the activity sent it with
			// request code 1001.
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		@Override
		public int consumePurchase(int api, String pkg, String token) {
			consumed = token;
			// 0 is the billing response code for success.
			return 0;
		}
	}

	@Test
	public void diamondPacksAreBoughtThroughTheStore() {
		Store store = new Store();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Routes the app's bindService for the billing intent to this in-process Store, which the
		// stub's asInterface then returns as is.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "Store"), store);
		openShop(10, 0);
		ViewGroup packs = (ViewGroup) shop.findViewById(R.id.layout_diamonds);
		assertEquals(2, packs.getChildCount());
		assertEquals("Vault of diamonds x1200", text(packs.getChildAt(0), R.id.grid_item_title));
		// 9990000 micros is shown as 9.99 followed by a dollar sign.
		assertEquals("9.99 $", text(packs.getChildAt(0), R.id.grid_item_buy));
		assertEquals("Bag of diamonds x100", text(packs.getChildAt(1), R.id.grid_item_title));

		packs.getChildAt(0).performClick();
		assertEquals("diamonds_1200", store.sku);
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		// A cancelled result, then one with unparseable purchase data: neither changes the counts,
		// and the second shows the failure toast.
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{bad"));
		assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast());
		assertEquals("10/0", figures());

		// The purchase data echoes the developer payload the app sent to getBuyIntent, along with
		// the token later checked as consumed.
		String paid = "{productId:diamonds_1200,purchaseToken:tok,developerPayload:'" + store.payload + "'}";
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", paid));
		// The 1200 pack is added to the 10 diamonds: 1210.
		assertEquals("1210/0", figures());
		assertEquals(1210, saved().getDiamantes());
		assertEquals("tok", store.consumed);
		assertEquals("You have bought 1200 diamonds", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads a private GameActivity field by reflection to reach the shop and offerwall managers
	 * that the test drives directly.
	 */
	private Object field(String name) throws Exception {
		Field field = GameActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	@Test
	public void offerwallsEnableWithContentAndTheirCurrencyBecomesDiamonds() throws Exception {
		openShop(10, 0);
		// Offerwall buttons start disabled, and supersonic's availability callback then enables
		// its button.
		assertFalse(shop.findViewById(R.id.btapjoy).isEnabled());
		assertFalse(shop.findViewById(R.id.bsupersonics).isEnabled());
		supersonic supersonicAds = ((Shop) field("shop")).supersonicAds;
		supersonicAds.onOfferwallAvailable(true);
		assertTrue(shop.findViewById(R.id.bsupersonics).isEnabled());

		shop.findViewById(R.id.bfyber).performClick();
		settle(100);
		// With no offer loaded, the fyber button only shows this toast; onAdAvailable then starts
		// the offerwall with request code 1234.
		assertEquals("No offers available right now", ShadowToast.getTextOfLatestToast());
		fyber fyberAds = (fyber) field("fyberManager");
		fyberAds.requestCallback.onAdAvailable(new Intent("offerwall"));
		IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1234, wall.requestCode);
		// After returning from the offerwall, a 40-currency response gives 10 + 40 = 50 diamonds.
		shadowOf(activity).receiveResult(wall.intent, Activity.RESULT_OK, null);
		settle(100);
		fyberAds.currencyCallback.onSuccess(new VirtualCurrencyResponse(40));
		assertEquals("50/0", figures());

		// 20 supersonic credits give 20 more diamonds, 70, which are stored at once.
		supersonicAds.onOfferwallAdCredited(20, 20, false);
		assertEquals("70/0", figures());
		assertEquals(70, saved().getDiamantes());

		// 30 earned through Tapjoy reaches the stored player: 70 + 30 = 100.
		Tapjoy.earn(30);
		settle(100);
		assertEquals(100, saved().getDiamantes());
		// an offer completed while the reopened shop asks Tapjoy's balance: credited once, shown
		shop.onBackPressed();
		activity.findViewById(R.id.ibshop).performClick();
		Tapjoy.earn(5);
		settle(500);
		shop = ShadowDialog.getLatestDialog();
		// 100 + 5 = 105; a double credit would read 110.
		assertEquals("105/0", figures());
		assertEquals(105, saved().getDiamantes());
	}
}
