package auxiliares;

import android.view.animation.Interpolator;

/* Rebote amortiguado para los iconos de la tienda */
public final class MyBounceInterpolator implements Interpolator {
	private final double amplitude = 0.2;
	private final double frequency = 20;

	@Override
	public float getInterpolation(float time) {
		// Computes 1 - e^(-t/0.2)·cos(20t). It starts at 0, overshoots, and settles toward 1; at
		// t=1 it is about 0.997.
		return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
	}
}
