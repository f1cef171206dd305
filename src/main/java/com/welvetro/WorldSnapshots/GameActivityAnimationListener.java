/*
 * Picks the next startup step from saved preferences when an animation ends: either a Google
 * connection, or a local user followed by the menu. The start and repeat callbacks are empty.
 */
package com.welvetro.WorldSnapshots;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;

import auxiliares.GLOBALES;
import auxiliares.google.Google;
import auxiliares.usuario.Usuario;

final class GameActivityAnimationListener implements Animation.AnimationListener
{
	private final GameActivity activity;

	GameActivityAnimationListener(GameActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		final SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE);
		// The default of 1 means that with no stored datosconexion value the Google connection is
		// tried; any other stored value skips it.
		if (prefs.getInt("datosconexion", 1) == 1)
			Google.conectarGoogle(activity);
		else
		{
			GLOBALES.usuario = new Usuario(activity, "0");
			activity.menu();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
