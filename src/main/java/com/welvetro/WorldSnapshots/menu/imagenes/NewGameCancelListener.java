/*
 * Closes the new game dialog when the cancel animation ends, reaching it through the owner menu of
 * the buttons listener; the dismiss is posted with a 10 ms delay on a Handler of the current
 * thread instead of running inside the animation callback.
 */
package com.welvetro.WorldSnapshots.menu.imagenes;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;

    /*Cerramos el dialogo al terminar la animacion*/
    final class NewGameCancelListener implements Animation.AnimationListener {
        final NewGameButtonsListener buttons;

        NewGameCancelListener(NewGameButtonsListener buttons) {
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
            Log.d("ControlWelvetro", "ANIMATION END 3");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttons.owner.newGameDialog.dismiss();

                }
            },10L);

        }
    }
