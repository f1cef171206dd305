package com.welvetro.WorldSnapshots.juego;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

/* Una pieza del tablero: su trozo de imagen y, si se juega con numeros, su numero */
public final class TileView extends TextView {
	/**
	 * The cell this tile belongs in when solved.
	 */
	public final int pieza;

	public TileView(Context context, Bitmap imagen, int pieza, boolean numero) {
		super(context);
		this.pieza = pieza;
		setBackground(new BitmapDrawable(context.getResources(), imagen));
		// The number sits top-left, white with a dark shadow so it reads on any image.
		setGravity(Gravity.TOP | Gravity.START);
		setTextColor(Color.WHITE);
		setShadowLayer(2, 1, 1, Color.BLACK);
		// Numbers count from 1: piece 0 shows "1".
		setText(numero ? String.valueOf(pieza + 1) : "");
	}
}
