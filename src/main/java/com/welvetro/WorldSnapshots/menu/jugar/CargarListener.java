package com.welvetro.WorldSnapshots.menu.jugar;

import android.view.animation.Animation;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.cargar;

/* Al terminar de desvanecerse el menu carga la imagen (un recurso o la uri de una imagen propia) y empieza la partida */
public final class CargarListener implements Animation.AnimationListener {
	/**
	 * Null when the picture is a resource; jugar.play always passes null together with a resource
	 * id.
	 */
	private final String uri;
	private final int imagen;
	private final GameActivity activity;

	public CargarListener(String uri, int imagen, GameActivity activity) {
		this.uri = uri;
		this.imagen = imagen;
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Loading starts only when the fade-out has ended, so the menu is fully faded before
		// cargar.Create takes over.
		cargar.Create(uri, imagen, activity);
	}
}
