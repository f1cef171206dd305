/*
 * Runs a wallpaper picker screen with a category spinner, a picture spinner, a preview and a
 * set-wallpaper button. All its state lives in static fields shared by the listeners built in
 * wallpaperview. wallpaperview must run first: it loads the resource arrays, fills the category
 * list and shows the sample image. Choosing a category calls cargarArrayimagenes, which swaps in
 * that category's titles, image ids and keys and marks each picture unlocked from the user's level
 * medals. Choosing a picture updates the preview, and enables the button only if that picture is
 * unlocked. Pressing Ok in the confirmation dialog decodes whatever imageResId holds at that
 * moment and sets it as the wallpaper.
 */
package com.welvetro.WorldSnapshots.menu.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import auxiliares.GLOBALES;
import auxiliares.mensajes;
import auxiliares.usuario.Level;

import com.welvetro.WorldSnapshots.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class Wallpaper {
	/**
	 * Reset to 0 in wallpaperview and not read by the code here.
	 */
	static int selectedIndex;
	static TypedArray categoryTitles = null;
	static TypedArray categoryImages = null;
	static TypedArray categoryKeys = null;
	static TypedArray premiumTitles = null;
	static TypedArray premiumImages = null;
	static TypedArray premiumKeys = null;
	/**
	 * TypedArray of the current category's image ids. It is recycled and replaced on every
	 * category change.
	 */
	static TypedArray imageIds = null;
	static String[] imageTitles = null;
	static String[] categoryNames;
	static String[] categoryItems = null;
	static String[] premiumNames = null;
	static String[] imageKeys = null;
	/**
	 * Resource id of the image currently previewed. The Ok handler decodes it.
	 */
	static int imageResId;
	static ArrayList<wallpaperPictureInfo> pictures;
	/**
	 * Unlock flag per picture, indexed like pictures and imageIds.
	 */
	static Boolean[] imageUnlocked = null;

	/**
	 * Builds one entry per title, choosing the unlocked or locked drawable from the matching flag.
	 * Unlocked must be at least as long as titles.
	 */
	private static ArrayList<wallpaperPictureInfo> populateList(final String[] titles, final Boolean[] unlocked) {
		final ArrayList<wallpaperPictureInfo> list = new ArrayList<wallpaperPictureInfo>();
		for (int i = 0; i < titles.length; ++i) {
			int icon;
			if (unlocked[i]) {
				icon = R.drawable.unlocked;
			} else {
				icon = R.drawable.locked;
			}
			list.add(new wallpaperPictureInfo(titles[i], icon));
		}
		return list;
	}

	/**
	 * With null titles, shows a single always-unlocked sample picture. Otherwise loads the given
	 * category and computes lock state from each key's level. Either way the picture spinner gets
	 * a new adapter built from the new list.
	 */
	public static void cargarArrayimagenes(final Activity activity, final String[] titles, final TypedArray imageIds, final String[] keys, final Spinner spinner, final ImageView imageView) {
		// The previous category's TypedArray is released here, so the caller must pass a new one
		// on every call. The null branch then sets the field to null, which keeps the next call
		// from recycling it twice.
		if (Wallpaper.imageIds != null) Wallpaper.imageIds.recycle();
		if (titles == null) {
			Wallpaper.imageTitles = new String[1];
			Wallpaper.imageTitles[0] = activity.getString(R.string.imagenmuestra);
			Wallpaper.imageIds = null;
			Wallpaper.imageKeys = null;
			Wallpaper.imageResId = R.drawable.imagenmuestra;
			// Clearing the old drawable and requesting a collection before decoding the new image
			// avoids holding two large bitmaps at once.
			imageView.setImageDrawable(null);
			System.gc();
			imageView.setImageResource(Wallpaper.imageResId);
			(Wallpaper.imageUnlocked = new Boolean[1])[0] = true;
			Wallpaper.pictures = populateList(Wallpaper.imageTitles, Wallpaper.imageUnlocked);
			spinner.setAdapter(new ImagenAdapter(activity, Wallpaper.pictures));
		} else {
			Wallpaper.imageTitles = new String[titles.length];
			for (int i = 0; i < titles.length; ++i) {
				String title = titles[i];
				// Only titles over 24 characters are cut, to 20 plus "...". So a 22-character
				// title stays whole and a 30-character one becomes 23.
				if (titles[i].length() > 24) {
					title = titles[i].substring(0, 20) + "...";
				}
				Wallpaper.imageTitles[i] = title;
			}
			Wallpaper.imageIds = imageIds;
			// The preview starts on the category's first image, matching the picture spinner's
			// initial position 0.
			Wallpaper.imageResId = imageIds.getResourceId(0, 0);
			imageView.setImageDrawable(null);
			System.gc();
			imageView.setImageResource(Wallpaper.imageResId);
			Wallpaper.imageKeys = keys;
			Wallpaper.imageUnlocked = new Boolean[keys.length];
			// A picture is available once its level has reached state 3
			for (int j = 0; j < Wallpaper.imageKeys.length; ++j) {
				final Level level = GLOBALES.usuario.getLevel(Wallpaper.imageKeys[j]);
				Boolean unlocked = false;
				if (level != null && level.medals == 3) {
					unlocked = true;
				}
				Wallpaper.imageUnlocked[j] = unlocked;
			}
			Wallpaper.pictures = populateList(Wallpaper.imageTitles, Wallpaper.imageUnlocked);
			spinner.setAdapter(new ImagenAdapter(activity, Wallpaper.pictures));
		}
	}

	public static void wallpaperview(final Activity activity) {
		Wallpaper.selectedIndex = 0;
		final Spinner spinnerCat = (Spinner) activity.findViewById(R.id.spinnercategorias);
		final Spinner spinnerImg = (Spinner) activity.findViewById(R.id.spinnerimagenes);
		final ImageView ivImagenEscogida = (ImageView) activity.findViewById(R.id.ivimagefondo);
		final Button setWallpaperButton = (Button) activity.findViewById(R.id.bsetwallpaper);
		Wallpaper.imageResId = R.drawable.imagenmuestra;
		// Copies the category names into categoryItems shifted one slot right, leaving slot 0 for
		// the "unknown" entry. For example, 4 names give 5 items.
		System.arraycopy(Wallpaper.categoryNames = activity.getResources().getStringArray(R.array.categorias), 0, Wallpaper.categoryItems = new String[Wallpaper.categoryNames.length + 1], 1, Wallpaper.categoryItems.length - 1);
		Wallpaper.categoryItems[0] = activity.getString(R.string.desconocido);

		Wallpaper.premiumNames = activity.getResources().getStringArray(R.array.premium);
		Wallpaper.categoryTitles = activity.getResources().obtainTypedArray(R.array.categorias_array_tit);
		Wallpaper.categoryImages = activity.getResources().obtainTypedArray(R.array.categorias_array_img);
		Wallpaper.categoryKeys = activity.getResources().obtainTypedArray(R.array.categorias_array_key);
		Wallpaper.premiumTitles = activity.getResources().obtainTypedArray(R.array.premium_array_tit);
		Wallpaper.premiumImages = activity.getResources().obtainTypedArray(R.array.premium_array_img);
		Wallpaper.premiumKeys = activity.getResources().obtainTypedArray(R.array.premium_array_key);
		// Starts on the sample picture before any category is chosen.
		cargarArrayimagenes(activity, null, null, null, spinnerImg, ivImagenEscogida);
		final ArrayList<String> list = new ArrayList<String>();
		Collections.addAll(list, Wallpaper.categoryItems);
		// Premium names are appended after the regular ones, which fixes the offsets used in the
		// category listener.
		Collections.addAll(list, Wallpaper.premiumNames);

		spinnerCat.setAdapter(new CategoriaAdapter(activity, list));
		final AdapterView.OnItemSelectedListener categoriaSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				// Position 0 is the sample entry.
				if (position != 0) {
					// Premium categories follow the regular ones in the category spinner
					if (position > categoryTitles.length()) {
						// Regular categories take spinner positions 1 to N, where N is
						// categoryTitles.length(). So position p > N maps to premium index p - 1 -
						// N. For example, with N = 5, position 7 selects premium entry 1.
						cargarArrayimagenes(activity, activity.getResources().getStringArray(premiumTitles.getResourceId(spinnerCat.getSelectedItemPosition() - 1 - categoryTitles.length(), 0)), activity.getResources().obtainTypedArray(premiumImages.getResourceId(spinnerCat.getSelectedItemPosition() - 1 - categoryTitles.length(), 0)), activity.getResources().getStringArray(premiumKeys.getResourceId(spinnerCat.getSelectedItemPosition() - 1 - categoryTitles.length(), 0)), spinnerImg, ivImagenEscogida);
					} else {
						cargarArrayimagenes(activity, activity.getResources().getStringArray(categoryTitles.getResourceId(spinnerCat.getSelectedItemPosition() - 1, 0)), activity.getResources().obtainTypedArray(categoryImages.getResourceId(spinnerCat.getSelectedItemPosition() - 1, 0)), activity.getResources().getStringArray(categoryKeys.getResourceId(spinnerCat.getSelectedItemPosition() - 1, 0)), spinnerImg, ivImagenEscogida);
					}
				} else {
					cargarArrayimagenes(activity, null, null, null, spinnerImg, ivImagenEscogida);
					// The sample picture can always be set, so the button is re-enabled even after
					// a locked picture disabled it.
					setWallpaperButton.setEnabled(true);
				}
			}

			@Override
			public final void onNothingSelected(final AdapterView<?> adapterView) {
			}
		};
		final AdapterView.OnItemSelectedListener imagenListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				// While the sample entry is chosen, picture selections leave the preview and
				// button unchanged. imageIds is null in that state.
				if (spinnerCat.getSelectedItemPosition() != 0) {
					Wallpaper.imageResId = Wallpaper.imageIds.getResourceId(position, 0);
					ivImagenEscogida.setImageDrawable(null);
					System.gc();
					ivImagenEscogida.setImageResource(Wallpaper.imageResId);
					// Locked pictures can still be previewed, but the button is disabled for them.
					if (Wallpaper.imageUnlocked[position]) {
						setWallpaperButton.setEnabled(true);
					} else {
						setWallpaperButton.setEnabled(false);
					}
				}
			}

			@Override
			public final void onNothingSelected(final AdapterView<?> adapterView) {
			}
		};
		spinnerCat.setOnItemSelectedListener(categoriaSelectedListener);
		spinnerImg.setOnItemSelectedListener(imagenListener);
		setWallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				final AlertDialog dialog = new AlertDialog.Builder(activity).create();
				dialog.setTitle(R.string.conf);
				dialog.setMessage(activity.getString(R.string.set_wallpaper));
				dialog.setButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(final DialogInterface dialogInterface, final int which) {
						// Reads imageResId when Ok is pressed, so it uses the last image either
						// listener selected, not the one shown when the dialog opened.
						final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), Wallpaper.imageResId);
						try {
							activity.setWallpaper(bitmap);
						} catch (IOException e) {
							e.printStackTrace();
							mensajes.showToast(activity, activity.getString(R.string.wallpaper_failure));
						}
					}
				});
				dialog.show();
			}
		});
	}
}
