package com.welvetro.WorldSnapshots.menu.imagenes;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;

    /*Cerramos el dialogo al terminar la animacion*/
    final class ImagenesClosure9x2 implements Animation.AnimationListener {
        final ImagenesClosure9 closure;

        ImagenesClosure9x2(ImagenesClosure9 closure) {
            this.closure = closure;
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
                    closure.owner.newGameDialog.dismiss();

                }
            },10L);

        }
    }
