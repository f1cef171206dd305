/*
 * Scores a solved game once its board has faded out. When the game can give medals, it records
 * them, the time and the moves in the user's level for this picture, updates events and coins and
 * saves the user. It then opens the end screen.
 */
package com.welvetro.WorldSnapshots.juego;

import android.content.Context;
import android.view.animation.Animation;

import auxiliares.GLOBALES;
import auxiliares.usuario.Dimension;
import auxiliares.usuario.Level;
import auxiliares.usuario.Usuario;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;

/* Al desvanecerse el tablero resuelto: medallas, records, eventos y monedas, y la pantalla final */
final class BoardFadeOutListener implements Animation.AnimationListener {
	final juego owner;
	final GameActivity activity;

	BoardFadeOutListener(juego owner, GameActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Partida partida = owner.partida;
		// Whole seconds, truncated: 95.9 s counts as 95.
		int segundos = (int) (owner.tiempoJugado() / 1000);
		int anteriores = 0;
		int medallas = 0;
		int monedas = 0;
		// solo dan medallas las imagenes de una categoria (o el modo libre con un tamano al menos el de la imagen)
		if (partida.tamanoValido) {
			medallas = 1;
			// Example: tiempo 120, 95 s played, no numbers gives 3 medals; with numbers, 2.
			if (partida.tiempo > 0 && segundos <= partida.tiempo) {
				medallas = partida.sinNumeros ? 3 : 2;
			}
			Level level = GLOBALES.usuario.getLevel(partida.key);
			if (level == null) {
				level = new Level(partida.key, 0, new ArrayList<Dimension>());
				GLOBALES.usuario.adLevel(level);
			}
			// Read before updateMedalla, so the end screen gets the medals held before this game.
			anteriores = level.medals;
			level.updateMedalla(medallas);
			level.updateDimension(new Dimension(owner.lado, segundos, owner.movimientos));
			Usuario.updateEventos(activity, owner.movimientos, medallas, owner.lado);
			// Pays 10 per medal won in this game, not per medal gained: 3 medals pay 30 even if
			// the level already had 3.
			monedas = 10 * medallas;
			GLOBALES.usuario.updateMonedas(monedas);
			GLOBALES.usuario.save(activity);
		}
		// A finished resumed game must not be offered again, so its save is deleted.
		if (owner.reanudada) {
			activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).edit().remove("savedgame").commit();
		}
		activity.nuevoFinal(anteriores, medallas, partida.tamanoValido, monedas, segundos, partida.pictureName,
				partida.tamanoValido, partida.tamanoValido);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
