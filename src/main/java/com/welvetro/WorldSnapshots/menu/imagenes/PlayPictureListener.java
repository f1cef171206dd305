/*
 * Forwards taps on the play button to the menu's seleccionar, which builds the game for the
 * selected picture and opens the new game dialog.
 */
package com.welvetro.WorldSnapshots.menu.imagenes;

import android.view.View;

import com.welvetro.WorldSnapshots.GameActivity;

    /*Clase listener cuando pulsas el boton de jugar*/
    public final class PlayPictureListener implements View.OnClickListener {
        final GameActivity activity;
        final imagenes menu;

        public PlayPictureListener(imagenes imagenes, GameActivity gameActivity) {
            this.menu = imagenes;
            this.activity = gameActivity;
        }

        @Override
        public final void onClick(View v) {
            this.menu.seleccionar(this.activity);
        }
    }
