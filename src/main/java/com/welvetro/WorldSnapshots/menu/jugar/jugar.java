/*
 * Fades out the given menu view; when the fade ends, CargarListener loads the resource picture and
 * starts the game.
 */
package com.welvetro.WorldSnapshots.menu.jugar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

public final class jugar {
	/* Desvanece el menu y empieza la partida con la imagen indicada */
	public static void play(GameActivity activity, View view, int imagen) {
		Animation a = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		a.setAnimationListener(new CargarListener(null, imagen, activity));
		view.startAnimation(a);
		// Fill-after keeps the faded view hidden instead of letting it reappear.
		a.setFillAfter(true);
	}
}
