/*
 * Starts the game chronometer once the board's appear animation finishes, continuing from
 * previously elapsed time when there is any, and marks the owning game's timer as running.
 */
package com.welvetro.WorldSnapshots.juego;

import android.os.SystemClock;
import android.view.animation.Animation;
import android.widget.Chronometer;

import auxiliares.GLOBALES;

final class BoardAppearListener implements Animation.AnimationListener {
	final juego owner;
	final Chronometer cronometro;

    BoardAppearListener(juego owner, Chronometer cronometro) {
        this.owner = owner;
		this.cronometro = cronometro;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A saved game's gameTime takes priority and is copied into the owner so both agree. The
        // base is moved back by the elapsed milliseconds so the display resumes there: with
        // gameTime 5000 the base is now minus 5000 and the clock reads 0:05.
        if (GLOBALES.partida != null) {
			owner.elapsedTime = GLOBALES.partida.gameTime;
			cronometro.setBase(SystemClock.elapsedRealtime() - owner.elapsedTime);
        } else {
            if (owner.elapsedTime != 0) {
                cronometro.setBase(SystemClock.elapsedRealtime() - owner.elapsedTime);
            } else {
                // With no elapsed time the clock starts from 0:00.
                cronometro.setBase(SystemClock.elapsedRealtime());
            }
        }
        cronometro.start();
        // The flag is set only after start(), so it is true only once the clock is actually
        // ticking.
        owner.timerRunning = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
