package com.welvetro.WorldSnapshots.juego;

import android.view.View;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

/* La partida de ejemplo, con una linea de instrucciones; no se guarda */
public final class tutorial extends juego {
	public tutorial(GameActivity activity) {
		// juego builds the board first; the instructions line is shown after.
		super(activity);
		activity.findViewById(R.id.tvinstrucciones).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onBackPressed(GameActivity activity) {
		// Back does not save. It returns to the start menu with no category.
		activity.cargarmenu(0, "");
	}
}
