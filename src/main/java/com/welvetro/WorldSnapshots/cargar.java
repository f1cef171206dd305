/*
 * Frees the previous puzzle's piece bitmaps, then decodes a square puzzle image whose side is the
 * juego_imagen_lado dimension. It decodes from the URI string, or from the resource index when the
 * URI is null, then starts a new game.
 */
package com.welvetro.WorldSnapshots;

import android.graphics.Bitmap;
import android.net.Uri;

import auxiliares.GLOBALES;
import auxiliares.images.images;

public final class cargar
{
	public static void Create(String uri, int index, GameActivity mainActivity)
	{
		// Recycling each piece frees its pixel memory before the list is cleared; null entries are
		// skipped.
		for (Bitmap bitmap : GLOBALES.pieceBitmaps)
			if (bitmap != null)
				bitmap.recycle();

		if (GLOBALES.pieceBitmaps != null)
			GLOBALES.pieceBitmaps.clear();

		if (uri != null)
		{
			final int side = (int) mainActivity.getResources().getDimension(R.dimen.juego_imagen_lado);

			GLOBALES.puzzleBitmap = images.decodeSampledBitmapFromUri(mainActivity, Uri.parse(uri), side, side);

			mainActivity.nuevoJuego();
		}
		else
		{
			final int side = (int) mainActivity.getResources().getDimension(R.dimen.juego_imagen_lado);

			GLOBALES.puzzleBitmap = images.decodeSampledBitmapFromResource(mainActivity.getResources(), index, side, side, 0);
			mainActivity.nuevoJuego();
		}
	}
}
