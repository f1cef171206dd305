/*
 * Starts a game when the play animation ends, copying the options chosen in the new game dialog
 * into the shared GLOBALES.partida before jugar.play. Medal mode reads the gold and silver
 * checkboxes; free mode reads the player's saved preferences. Both paths post the dialog dismiss
 * 10 ms later, start the game, then pass the dialog view to CleanMemory.
 */
package com.welvetro.WorldSnapshots.menu.imagenes;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.animation.Animation;

import auxiliares.GLOBALES;
import auxiliares.memoria.CleanMemory;

import com.welvetro.WorldSnapshots.R;
import com.welvetro.WorldSnapshots.menu.jugar.jugar;

    /*Al terminar la animacion configura la partida con las opciones elegidas y la inicia*/
    final class NewGamePlayListener implements Animation.AnimationListener {
        final NewGameButtonsListener buttons;

        NewGamePlayListener(NewGameButtonsListener buttons) {
            this.buttons = buttons;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!buttons.cbFree.isChecked()){
                // Checking gold means the puzzle is played without numbers.
                GLOBALES.partida.sinNumeros=buttons.cbOro.isChecked();
                // Without silver the time limit that seleccionar took from times6 is replaced by
                // 0.
                if (!buttons.cbPlata.isChecked()){
                    GLOBALES.partida.tiempo=0;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttons.owner.newGameDialog.dismiss();
                    }
                },10L);
                jugar.play(buttons.activity,buttons.activity.menuView,buttons.imagen);
                CleanMemory.limpiar(buttons.dialogView);
            }else{
                /*Modo libre: la partida usa las preferencias del jugador*/
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(buttons.activity);
                // Preferences are stored as strings and parsed here, defaulting to hole position 1
                // and size 4; a stored value that is not a number makes parseInt throw.
                int blanklocation=Integer.parseInt(prefs.getString(buttons.activity.getString(R.string.key_blank_location),"1"));
                int puzzlesize=Integer.parseInt(prefs.getString(buttons.activity.getString(R.string.key_puzzle_size),"4"));
                // The preference says whether numbers are shown, so it is negated; with no stored
                // value numbers are hidden.
                boolean sinNumeros=!(prefs.getBoolean(buttons.activity.getString(R.string.key_numbers), false));
                GLOBALES.partida.sinNumeros=sinNumeros;
                GLOBALES.partida.posicionHueco=blanklocation;
                GLOBALES.partida.tamanoPuzzle=puzzlesize;
                // tamanoValido records whether the chosen size reaches the picture's required
                // size: with 4 required, a preference of 3 gives false and 5 gives true.
                if (puzzlesize>=buttons.owner.sizes[buttons.owner.selectedIndex]){
                    GLOBALES.partida.tamanoValido=true;
                }else{
                    GLOBALES.partida.tamanoValido=false;
                }
                Log.d("ControlWelvetro", "ANIMATION END 2");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttons.owner.newGameDialog.dismiss();
                    }
                },10L);
                jugar.play(buttons.activity,buttons.activity.menuView,buttons.imagen);
                CleanMemory.limpiar(buttons.dialogView);
            }
        }
    }
