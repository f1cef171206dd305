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
    final class ImagenesClosure9x1 implements Animation.AnimationListener {
        final ImagenesClosure9 closure;

        ImagenesClosure9x1(ImagenesClosure9 closure) {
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
            if (!closure.bganar.isChecked()){
                GLOBALES.partida.sinNumeros=closure.bfavoritvoan.isChecked();
                if (!closure.bgoptions.isChecked()){
                    GLOBALES.partida.tiempo=0;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closure.owner.newGameDialog.dismiss();
                    }
                },10L);
                jugar.play(closure.activity,closure.activity.menuView,closure.index);
                CleanMemory.limpiar(closure.vistaviewimagen);
            }else{
                /*Modo libre: la partida usa las preferencias del jugador*/
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(closure.activity);
                int blanklocation=Integer.parseInt(prefs.getString(closure.activity.getString(R.string.key_blank_location),"1"));
                int puzzlesize=Integer.parseInt(prefs.getString(closure.activity.getString(R.string.key_puzzle_size),"4"));
                boolean numbers=!(prefs.getBoolean(closure.activity.getString(R.string.key_numbers), false));
                GLOBALES.partida.sinNumeros=numbers;
                GLOBALES.partida.posicionHueco=blanklocation;
                GLOBALES.partida.tamanoPuzzle=puzzlesize;
                if (puzzlesize>=closure.owner.sizes[closure.owner.selectedIndex]){
                    GLOBALES.partida.tamanoValido=true;
                }else{
                    GLOBALES.partida.tamanoValido=false;
                }
                Log.d("ControlWelvetro", "ANIMATION END 2");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closure.owner.newGameDialog.dismiss();
                    }
                },10L);
                jugar.play(closure.activity,closure.activity.menuView,closure.index);
                CleanMemory.limpiar(closure.vistaviewimagen);
            }
        }
    }
