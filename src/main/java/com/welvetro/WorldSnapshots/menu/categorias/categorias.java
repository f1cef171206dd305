/*
 * Builds and drives the category selection screen. Tile views are cached in static fields and
 * rebuilt only for a different activity, one per regular category followed by one per premium
 * category. An index below categoryKeys.length is a regular category, and anything higher is a
 * premium one offset by that length. Select and records are enabled only for open categories, and
 * buy only for locked ones. Buying costs 1000 coins and redraws the screen. Selecting shows a
 * progress dialog, builds the pictures menu and remembers the choice, while actualizarMedallas
 * sets each tile's frame from earned medals.
 */
package com.welvetro.WorldSnapshots.menu.categorias;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import auxiliares.GLOBALES;
import auxiliares.mensajes;
import auxiliares.usuario.Level;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;
import com.welvetro.WorldSnapshots.menu.imagenes.imagenes;
import com.welvetro.WorldSnapshots.records.records;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({"InflateParams,CommitPrefEdits"})
public final class categorias{
	// Regular category keys only; their count is the boundary between regular and premium indices.
	private static String[] categoryKeys;
	// Regular keys then premium keys, aligned by index with allTitles and tiles.
	private static String[] allKeys;
	private static String[] allTitles;
	// Static, so the tiles outlive a single call; tile i shows allTitles[i] and has view id i.
	private static ArrayList<View> tiles = new ArrayList<View>();
	// Survives repeated calls, so returning to the screen keeps the previous highlight and button
	// states.
	private static int selectedIndex = 0;

	public static void categoriasView(final GameActivity activity) {
		// Views keep the context that inflated them, so a new activity instance forces a rebuild.
		if (tiles.size() == 0 || tiles.get(0).getContext() != activity){
			String[] tittles = activity.getResources().getStringArray(R.array.categorias);
			categoryKeys = activity.getResources().getStringArray(R.array.categoriaskey);
			String[] premium = activity.getResources().getStringArray(R.array.premium);
			String[] premiumkey = activity.getResources().getStringArray(R.array.premiumkey);

			// Regular entries come first: with 3 regular and 2 premium titles, indices 0 to 2 are
			// regular and 3 to 4 are premium.
			List<String> tit = new ArrayList<String>();
			Collections.addAll(tit, tittles);
			Collections.addAll(tit, premium);
			allTitles = new String[tit.size()];
			allTitles = tit.toArray(allTitles);

			List<String> titkey = new ArrayList<String>();
			Collections.addAll(titkey, categoryKeys);
			Collections.addAll(titkey, premiumkey);
			allKeys = new String[titkey.size()];
			allKeys = titkey.toArray(allKeys);

			// Must run before the loop, which reads zoneImages at the same index i as the titles.
			cargarZonas(activity);

			tiles.clear();
			for (int i = 0; i < allTitles.length; i++){
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View child = inflater.inflate(R.layout.scene, null);
				child.setId(i);

				TextView tv = child.findViewById(R.id.tv_titulo);
				tv.setText(allTitles[i]);
				ImageView iv = child.findViewById(R.id.iv_imagen);
				iv.setImageBitmap(GLOBALES.zoneImages.get(i));

				child.findViewById(R.id.medallas).setVisibility(View.GONE);

				tiles.add(child);
			}
        }

		View.OnClickListener seleccionarListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categorias.seleccionar(activity);
			}
		};

		
		activity.findViewById(R.id.select).setOnClickListener(seleccionarListener);
		// la categoria seleccionada puede ser una premium sin comprar
		boolean abierta = selectedIndex < categoryKeys.length || GLOBALES.usuario.havePremium(allKeys[selectedIndex]);
		activity.findViewById(R.id.select).setEnabled(abierta);


		activity.findViewById(R.id.brecords).setEnabled(abierta);
		activity.findViewById(R.id.brecords).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Premium picture lists are indexed from zero, so index 4 with 3 regular
		    	// categories reads entry 1. Each typed array entry references a string array of
		    	// picture keys or titles.
		    	if (selectedIndex >= categoryKeys.length)
				{
					TypedArray array = activity.getResources().obtainTypedArray(R.array.premium_array_key);
					TypedArray array2 = activity.getResources().obtainTypedArray(R.array.premium_array_tit);
					String[] pictureKeys = activity.getResources().getStringArray(array.getResourceId(selectedIndex - categoryKeys.length, 0));
					String[] pictureTitles = activity.getResources().getStringArray(array2.getResourceId(selectedIndex - categoryKeys.length, 0));
					new records(activity, pictureKeys, pictureTitles);
					array.recycle();
					array2.recycle();
				}
				else
				 {
					TypedArray array = activity.getResources().obtainTypedArray(R.array.categorias_array_key);
					TypedArray array2 = activity.getResources().obtainTypedArray(R.array.categorias_array_tit);
					
					String[] pictureKeys = activity.getResources().getStringArray(array.getResourceId(selectedIndex, 0));
					String[] pictureTitles = activity.getResources().getStringArray(array2.getResourceId(selectedIndex, 0));
					new records(activity, pictureKeys, pictureTitles);
					array.recycle();
					array2.recycle();
				}

			}
		});

		GridView gv = activity.findViewById(R.id.gv_categorias);
		gv.setAdapter(new CategoriasGrid(activity, tiles));

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				// Tapping the tile that is already selected is a shortcut: it plays if select is
				// enabled, otherwise it opens the purchase dialog if buying is possible.
				if (selectedIndex == position) {
					if (activity.findViewById(R.id.select).isEnabled())
						seleccionar(activity);
					else if (activity.findViewById(R.id.buycategoria).isEnabled())
						comprarzona(activity, allKeys[selectedIndex]);
				} else {
					// The highlight moves by clearing the old tile before colouring the new one.
					tiles.get(selectedIndex).setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
					selectedIndex = position;
					tiles.get(selectedIndex).setBackgroundColor(ContextCompat.getColor(activity, R.color.text_color_selected_semitransparente));

					// Same open rule as abierta: regular categories are always open, and premium
					// ones only once owned.
					if (selectedIndex >= categoryKeys.length) {
						if (GLOBALES.usuario.havePremium(allKeys[selectedIndex])) {
							activity.findViewById(R.id.buycategoria).setEnabled(false);
							activity.findViewById(R.id.select).setEnabled(true);
							activity.findViewById(R.id.brecords).setEnabled(true);
						} else {
							activity.findViewById(R.id.buycategoria).setEnabled(true);
							activity.findViewById(R.id.select).setEnabled(false);
							activity.findViewById(R.id.brecords).setEnabled(false);

						}
					} else
					{
						activity.findViewById(R.id.buycategoria).setEnabled(false);
						activity.findViewById(R.id.select).setEnabled(true);
						activity.findViewById(R.id.brecords).setEnabled(true);

					}
				}
			}
		});

		// Buying is offered only when the current selection is locked.
		activity.findViewById(R.id.buycategoria).setEnabled(!abierta);
		activity.findViewById(R.id.buycategoria).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comprarzona(activity, allKeys[selectedIndex]);
				}
		});

		// Reapplied because the tiles may have just been inflated without any background.
		tiles.get(selectedIndex).setBackgroundColor(ContextCompat.getColor(activity, R.color.text_color_selected_semitransparente));
		actualizarMedallas(activity);
	}

	// Sets each tile's frame from the medals earned across its category's pictures, using the same
	// regular/premium index split as the rest of the screen.
	public static void actualizarMedallas(Activity activity){
		for (int i = 0; i < tiles.size(); i++) {

			String[] keys;
			if (i >= categoryKeys.length) {
				TypedArray array = activity.getResources().obtainTypedArray(R.array.premium_array_key);
				keys = activity.getResources().getStringArray(array.getResourceId(i - categoryKeys.length, 0));
				array.recycle();
			} else {
				TypedArray array = activity.getResources().obtainTypedArray(R.array.categorias_array_key);
				keys = activity.getResources().getStringArray(array.getResourceId(i, 0));
				array.recycle();
			}

			int total = 0;
			int medallas = 0;
			// A picture with no stored level counts as zero medals.
			for (String key : keys) {
				Level lv = GLOBALES.usuario.getLevel(key);
				if (lv != null)
					medallas += lv.medals;
			}
			// Each picture allows three medals. With 10 pictures the total is 30: 30 gives the
			// complete frame, 1 to 29 the half frame, and 0 the half frame if the category is
			// open, otherwise the empty frame plus the premium marker. A category with no pictures
			// has a total of 0 and counts as complete.
			total = keys.length * 3;

			if (medallas >= total) {
				// A failure on one tile is logged and the loop carries on with the next tile.
				try {

					tiles.get(i).findViewById(R.id.iv_imagen).setBackgroundResource(R.drawable.marco_completo);
				} catch (Exception e) {
					Log.e("ControlLumenworks", "error actualizar views/categorias=" + e.getMessage());
				}
			} else
			{
				try {

					if (medallas != 0) {
						tiles.get(i).findViewById(R.id.iv_imagen).setBackgroundResource(R.drawable.marco_mitad);
					} else {

						if (i < categoryKeys.length || GLOBALES.usuario.havePremium(allKeys[i])) {
							tiles.get(i).findViewById(R.id.iv_imagen).setBackgroundResource(R.drawable.marco_mitad);
							tiles.get(i).findViewById(R.id.marcopremium).setVisibility(View.GONE);
						} else {
							tiles.get(i).findViewById(R.id.iv_imagen).setBackgroundResource(R.drawable.marco_vacio);
							
							tiles.get(i).findViewById(R.id.marcopremium).setVisibility(View.VISIBLE);
	
						}
					}
				} catch (Exception e) {
					Log.e("ControlLumenworks", "error actualizar views/categorias=" + e.getMessage());
				}
			}
		}
	}

	// Shows a non-cancellable progress dialog, then does the work in a zero-delay post. The post
	// runs after the show callback returns, on the main thread.
	private static void seleccionar(final GameActivity activity) {
		final SharedPreferences pref = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE);

		final Dialog realizando = new Dialog(activity, R.style.non_full_screen_dialog);
		LayoutInflater inflater = activity.getLayoutInflater();
		@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.realizando, null, false);
		realizando.setContentView(view);
		realizando.setCanceledOnTouchOutside(false);
		realizando.setCancelable(false);
		realizando.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				new Handler().postDelayed(new Runnable() {
					@SuppressLint("ApplySharedPref")
					public void run() {
						// The pictures menu for the chosen category is built before the dialog
						// closes and the screen switches.
						activity.picturesMenu = new imagenes(activity, selectedIndex);
						dialog.dismiss();

						SharedPreferences.Editor editor = pref.edit();
						// The last category is stored per user, and commit writes it synchronously
						// before navigating.
						editor.putInt("lastcategoria" + GLOBALES.usuario.userId, selectedIndex);
						editor.commit();

						activity.goPictures(allKeys[selectedIndex],allTitles[selectedIndex]);
					}
				}, 0);

			}
		});
		int lheight = (int) activity.getResources().getDimension(R.dimen.realizando_height);
		int lwidth = (int) activity.getResources().getDimension(R.dimen.realizando_width);
		// getWindow may return null, so the size is only applied when a window exists.
		if (realizando.getWindow() != null)
			realizando.getWindow().setLayout(lwidth, lheight);
		realizando.show();
	}

	// Offers a premium category for a fixed 1000 coins. The dialog layout and the accept button's
	// behaviour depend on whether the user can afford it.
	private static void comprarzona(final GameActivity activity, final String key) {
		final Dialog buyzone = new Dialog(activity, R.style.non_full_screen_dialog);

		LayoutInflater inflater = activity.getLayoutInflater();
		@SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.buy_categoria, null, false);

		final Button comprar = layout.findViewById(R.id.acceptbuy);
		final Button cancelar = layout.findViewById(R.id.cancelbuy);
		TextView tinfo = layout.findViewById(R.id.tvbuycategoria);
		TextView tnot = layout.findViewById(R.id.tvnotcoinscategoria);
		tnot.setText(String.format(activity.getString(R.string.notenoughtcategoria), GLOBALES.usuario.getMonedas()));
		// Below 1000 coins, only the not-enough message and the accept button stay visible, and
		// accepting just closes the dialog.
		if (GLOBALES.usuario.getMonedas() < 1000) {
			tinfo.setVisibility(View.GONE);
			cancelar.setVisibility(View.GONE);
		} else {
			tnot.setVisibility(View.GONE);
		}

		if (GLOBALES.usuario.getMonedas() < 1000) {
			comprar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buyzone.dismiss();

				}
			});
		} else {
			comprar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Avoids duplicate keys if the same category is bought twice.
					if (!GLOBALES.usuario.premiums.contains(key))
						GLOBALES.usuario.premiums.add(key);

					mensajes.showToast(activity, activity.getString(R.string.comprado));
					GLOBALES.usuario.updateMonedas(-1000);

					// Ownership and the 1000-coin deduction are persisted together before the
					// screen refreshes.
					GLOBALES.usuario.save(activity);

					buyzone.dismiss();
					// Rerunning the screen setup with the same activity keeps the cached tiles but
					// recomputes button states and frames for the new ownership.
					categoriasView(activity);
				}
			});

			cancelar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buyzone.dismiss();
				}
			});
		}

		buyzone.setContentView(layout);
		buyzone.setCanceledOnTouchOutside(false);
		buyzone.show();
	}

	// Refills zoneImages with regular category images followed by premium ones, in the same order
	// as allTitles. It clears the list first, so repeated calls replace entries rather than append
	// them.
	public static void cargarZonas(Activity activity) {

		TypedArray catimg = activity.getResources().obtainTypedArray(R.array.categorias_img);
		TypedArray premiumimg = activity.getResources().obtainTypedArray(R.array.premium_img);

		GLOBALES.zoneImages.clear();
		for (int i = 0; i < catimg.length(); i++) {
			// Each bitmap is a square of the tile side minus padding on both sides, truncated to
			// int: a side of 120 px with 10 px padding gives 100 by 100.
			Bitmap imagen = imagenes.getimagen(activity, catimg.getResourceId(i, 0), (int) (activity.getResources().getDimension(R.dimen.lado_imagen_exposicion) - activity.getResources().getDimension(R.dimen.padding_imagen_exposicion) * 2), (int) (activity.getResources().getDimension(R.dimen.lado_imagen_exposicion) - activity.getResources().getDimension(R.dimen.padding_imagen_exposicion) * 2));
			GLOBALES.zoneImages.add(imagen);
		}

		for (int i = 0; i < premiumimg.length(); i++) {
			Bitmap imagen = imagenes.getimagen(activity, premiumimg.getResourceId(i, 0), (int) (activity.getResources().getDimension(R.dimen.lado_imagen_exposicion) - activity.getResources().getDimension(R.dimen.padding_imagen_exposicion) * 2), (int) (activity.getResources().getDimension(R.dimen.lado_imagen_exposicion) - activity.getResources().getDimension(R.dimen.padding_imagen_exposicion) * 2));
			GLOBALES.zoneImages.add(imagen);
		}
		catimg.recycle();
		premiumimg.recycle();
	}


}
