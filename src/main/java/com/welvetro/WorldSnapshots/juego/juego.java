/*
 * Builds and runs the sliding puzzle for GLOBALES.partida. The constructor cuts
 * GLOBALES.puzzleBitmap into lado x lado pieces, restores the saved board or shuffles a new one,
 * places one TileView per piece and wires both helps. tablero maps each cell to its piece; moves,
 * helps and saves change that array first, and the views follow. Clicks go to mover, which swaps,
 * slides and, on the winning move, hands over to LastSlideListener; a reorder can also end the
 * game through BoardFadeOutListener. The activity must forward back, pause, resume and destroy.
 */
package com.welvetro.WorldSnapshots.juego;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auxiliares.Ayudas.Ayuda;
import auxiliares.GLOBALES;
import auxiliares.ads.Ad;
import auxiliares.mensajes;

import com.welvetro.WorldSnapshots.ArrayUtil;
import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

import java.util.Random;

/* El tablero de la partida GLOBALES.partida: N x N piezas de GLOBALES.puzzleBitmap con un hueco */
public class juego {
	final Partida partida;
	final int lado;
	/**
	 * Piece index that acts as the hole. It never changes; the hole moves because this value moves
	 * through tablero.
	 */
	final int hueco;
	// pieza de cada casilla; la pieza del hueco marca donde esta el hueco
	Integer[] tablero;
	final TileView[] piezas;
	/**
	 * Pixel side of one piece; every tile position is a multiple of it.
	 */
	final int medida;
	int movimientos;
	/**
	 * True when the game came from a saved board, and the finishing listener then deletes that
	 * save.
	 */
	final boolean reanudada;

	/**
	 * Milliseconds played, kept while the chronometer is stopped so that its base can be restored.
	 */
	public long elapsedTime;
	/**
	 * Moves and helps are ignored while this is false; pararCronometro clears it once the board is
	 * solved.
	 */
	public boolean timerRunning;
	public View boardView;
	final Chronometer cronometro;
	private final TextView tvMovimientos;
	/**
	 * Set while a slide runs, so that another click cannot change tablero before the tile reaches
	 * its cell.
	 */
	private boolean moviendo;

	public juego(final GameActivity activity) {
		partida = GLOBALES.partida;
		lado = partida.tamanoPuzzle;
		hueco = casillaHueco(partida.posicionHueco, lado);
		// After the game, the menu returns to the category's images for a category picture, and to
		// the start screen otherwise.
		GLOBALES.menuOption = partida.categoryName != null ? 2 : 0;
		activity.setContentView(R.layout.juego);
		RelativeLayout espacio = (RelativeLayout) activity.findViewById(R.id.espacio_juego);
		boardView = espacio;
		cronometro = (Chronometer) activity.findViewById(R.id.cronometro);
		tvMovimientos = (TextView) activity.findViewById(R.id.tvmovimientos);

		// cortamos la imagen en piezas
		int total = (int) activity.getResources().getDimension(R.dimen.juego_imagen_lado);
		// Integer division: 500 px with lado 3 gives 166, and the picture is scaled to 498 px so
		// that the pieces tile it exactly.
		medida = total / lado;
		Bitmap imagen = Bitmap.createScaledBitmap(GLOBALES.puzzleBitmap, medida * lado, medida * lado, true);
		GLOBALES.pieceBitmaps.clear();
		piezas = new TileView[lado * lado];
		for (int i = 0; i < lado * lado; i++) {
			// Piece i is the square at column i % lado, row i / lado. The hole piece's bitmap is
			// cut too, but it gets no tile.
			GLOBALES.pieceBitmaps.add(Bitmap.createBitmap(imagen, (i % lado) * medida, (i / lado) * medida, medida, medida));
			if (i != hueco) {
				piezas[i] = new TileView(activity, GLOBALES.pieceBitmaps.get(i), i, !partida.sinNumeros);
				final int pieza = i;
				piezas[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mover(activity, pieza);
					}
				});
			}
		}

		// A saved Partida carries its board; a new one has none and is shuffled.
		reanudada = partida.tablero != null;
		tablero = new Integer[lado * lado];
		if (reanudada) {
			for (int i = 0; i < tablero.length; i++) {
				tablero[i] = partida.tablero[i];
			}
			movimientos = partida.movements;
		} else {
			desordenar();
		}
		// Tiles are placed by cell, so tile piezas[p] sits wherever tablero holds p.
		for (int casilla = 0; casilla < tablero.length; casilla++) {
			if (tablero[casilla] != hueco) {
				espacio.addView(piezas[tablero[casilla]], posicion(casilla));
			}
		}
		tvMovimientos.setText(String.valueOf(movimientos));
		cargarAyudas(activity);
		Ad.cargar(activity);

		Animation aparecer = AnimationUtils.loadAnimation(activity, R.anim.aparecer);
		aparecer.setAnimationListener(new BoardAppearListener(this, cronometro));
		boardView.startAnimation(aparecer);
	}

	/* Casilla de la esquina del hueco: 1 abajo derecha, 2 abajo izquierda, 3 arriba derecha, 4 arriba izquierda */
	static int casillaHueco(int posicion, int lado) {
		// Example with lado 4: case 2 gives 12, case 3 gives 3, and 1 or any other value gives the
		// last cell, 15.
		switch (posicion) {
			case 2:
				return lado * (lado - 1);
			case 3:
				return lado - 1;
			case 4:
				return 0;
			default:
				return lado * lado - 1;
		}
	}

	private RelativeLayout.LayoutParams posicion(int casilla) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(medida, medida);
		// Cell c sits at column c % lado and row c / lado; with lado 3 and medida 100, cell 5 goes
		// to left 200, top 100.
		params.leftMargin = (casilla % lado) * medida;
		params.topMargin = (casilla / lado) * medida;
		return params;
	}

	/* Movimientos legales al azar desde el tablero resuelto: siempre tiene solucion y nunca empieza resuelto */
	private void desordenar() {
		Random random = new Random();
		for (int i = 0; i < tablero.length; i++) {
			tablero[i] = i;
		}
		int anterior = -1;
		// Runs whole rounds of lado*lado*10 moves until the board differs from the solved one.
		while (resuelto()) {
			for (int i = 0; i < lado * lado * 10; i++) {
				int vacia = casillaDe(hueco);
				int casilla;
				do {
					// Picks a random step left, right, up or down from the hole. A step off the
					// board or back onto the cell the hole just left is drawn again, so the
					// shuffle never undoes its last move.
					casilla = vacia + new int[]{-1, 1, -lado, lado}[random.nextInt(4)];
				} while (!vecinas(casilla, vacia) || casilla == anterior);
				// Swapping the hole with a neighbour is a legal slide, so the result can always be
				// solved.
				ArrayUtil.swap(tablero, casilla, vacia);
				anterior = vacia;
			}
		}
	}

	private int casillaDe(int pieza) {
		for (int i = 0; i < tablero.length; i++) {
			if (tablero[i] == pieza) {
				return i;
			}
		}
		return -1;
	}

	private boolean vecinas(int a, int b) {
		if (a < 0 || a >= tablero.length) {
			return false;
		}
		// Two cells are neighbours when they are in the same row and one apart, or exactly lado
		// apart. With lado 3, cells 2 and 3 differ by 1 but sit in rows 0 and 1, so they are not
		// neighbours.
		return (a / lado == b / lado && Math.abs(a - b) == 1) || Math.abs(a - b) == lado;
	}

	final boolean resuelto() {
		for (int i = 0; i < tablero.length; i++) {
			if (tablero[i] != i) {
				return false;
			}
		}
		return true;
	}

	/* Una pieza junto al hueco se desliza a el; cualquier otra no se mueve */
	final void mover(GameActivity activity, int pieza) {
		int casilla = casillaDe(pieza);
		int vacia = casillaDe(hueco);
		// The click is ignored while a slide runs, before play starts or after it ends, and when
		// the piece is not next to the hole.
		if (moviendo || !timerRunning || !vecinas(casilla, vacia)) {
			return;
		}
		moviendo = true;
		// The board changes first, so resuelto and later clicks see the new state while the tile
		// is still moving.
		ArrayUtil.swap(tablero, casilla, vacia);
		movimientos++;
		tvMovimientos.setText(String.valueOf(movimientos));
		final TileView tile = piezas[pieza];
		final RelativeLayout.LayoutParams destino = posicion(vacia);
		// The offset is whole cells from the current place; with lado 3 and medida 100, cell 4
		// into the hole at 5 moves 100 px right and 0 down.
		TranslateAnimation slide = new TranslateAnimation(0, (vacia % lado - casilla % lado) * medida, 0, (vacia / lado - casilla / lado) * medida);
		slide.setDuration(150);
		// On the winning move the clock stops at once, and LastSlideListener handles the end of
		// this slide.
		if (resuelto()) {
			pararCronometro();
			slide.setAnimationListener(new LastSlideListener(this, activity, tile));
		} else {
			slide.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The translation is only visual, so the layout must follow here or the tile
					// would jump back.
					tile.setLayoutParams(destino);
					moviendo = false;
				}
			});
		}
		tile.startAnimation(slide);
	}

	private void pararCronometro() {
		if (timerRunning) {
			// Freezes the played time before stopping, so that tiempoJugado keeps returning it.
			elapsedTime = SystemClock.elapsedRealtime() - cronometro.getBase();
			cronometro.stop();
			timerRunning = false;
		}
	}

	final long tiempoJugado() {
		// While the clock runs, this is the milliseconds since the chronometer base; once it
		// stops, it is the frozen value.
		return timerRunning ? SystemClock.elapsedRealtime() - cronometro.getBase() : elapsedTime;
	}

	private void cargarAyudas(final GameActivity activity) {
		final TextView tvVision = (TextView) activity.findViewById(R.id.tvvision);
		final TextView tvReordenar = (TextView) activity.findViewById(R.id.tvreordenar);
		// Type 0 is vision and type 1 is reorder, the same types Vision and Reordenar use.
		tvVision.setText(String.valueOf(cantidad(0)));
		tvReordenar.setText(String.valueOf(cantidad(1)));
		activity.findViewById(R.id.ibvision).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timerRunning && gastarAyuda(activity, 0)) {
					vision(activity);
					tvVision.setText(String.valueOf(cantidad(0)));
				}
			}
		});
		activity.findViewById(R.id.ibreordenar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sin ayudas lo avisa; con ellas solo se gasta si se pueden colocar dos piezas
				Integer[] reordenado = null;
				// With no reorder help left, reordenar is skipped and gastarAyuda shows the toast.
				// If reordenar returns null, the help is not spent. gastarAyuda runs last, so it
				// spends a help only when reordenado is set.
				if (timerRunning && !moviendo && (cantidad(1) <= 0 || (reordenado = reordenar()) != null) && gastarAyuda(activity, 1)) {
					tablero = reordenado;
					// Tiles jump to their new cells without animation.
					for (int casilla = 0; casilla < tablero.length; casilla++) {
						if (tablero[casilla] != hueco) {
							piezas[tablero[casilla]].setLayoutParams(posicion(casilla));
						}
					}
					tvReordenar.setText(String.valueOf(cantidad(1)));
					// Two placements can finish the puzzle, so the game ends here through
					// BoardFadeOutListener without a last slide.
					if (resuelto()) {
						pararCronometro();
						Animation out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
						out.setAnimationListener(new BoardFadeOutListener(juego.this, activity));
						boardView.startAnimation(out);
						out.setFillAfter(true);
					}
				}
			}
		});
	}

	private int cantidad(int tipo) {
		Ayuda ayuda = GLOBALES.usuario.getAyuda(tipo);
		// A user without that help counts as having 0.
		return ayuda == null ? 0 : ayuda.amount;
	}

	/* Gasta una ayuda del tipo y guarda; sin ninguna lo avisa y no hace nada */
	private boolean gastarAyuda(GameActivity activity, int tipo) {
		if (cantidad(tipo) <= 0) {
			mensajes.showToast(activity, activity.getString(R.string.sin_ayudas));
			return false;
		}
		// getAyuda is not null here, because cantidad was above 0.
		GLOBALES.usuario.getAyuda(tipo).updateCantidad(-1);
		GLOBALES.usuario.save(activity);
		return true;
	}

	/* Muestra la imagen completa sobre el tablero durante 3 segundos */
	private void vision(GameActivity activity) {
		final RelativeLayout espacio = (RelativeLayout) boardView;
		final ImageView completa = new ImageView(activity);
		completa.setImageBitmap(GLOBALES.puzzleBitmap);
		completa.setScaleType(ImageView.ScaleType.FIT_XY);
		// Added last, so it covers every tile at the full board size; the clock keeps running
		// meanwhile.
		espacio.addView(completa, new RelativeLayout.LayoutParams(medida * lado, medida * lado));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				espacio.removeView(completa);
			}
		}, 3000L);
	}

	/* El tablero con dos piezas descolocadas puestas en su sitio por dos intercambios que no tocan el hueco
	   (sigue teniendo solucion), o null si no se puede */
	private Integer[] reordenar() {
		// Works on a copy, so tablero is untouched when null is returned.
		Integer[] copia = tablero.clone();
		for (int cambio = 0; cambio < 2; cambio++) {
			int casilla = -1;
			for (int i = 0; i < copia.length && casilla < 0; i++) {
				// Finds the first cell whose piece is out of place and not the hole, and whose
				// home cell does not hold the hole. Swapping those two cells puts that piece home.
				if (copia[i] != i && copia[i] != hueco && copia[copia[i]] != hueco) {
					casilla = i;
				}
			}
			if (casilla < 0) {
				return null;
			}
			// Example with lado 3, hueco 8 and board 1,0,2,4,3,5,6,7,8: the first pass swaps cells
			// 0 and 1, the second swaps cells 3 and 4, and the board is solved.
			ArrayUtil.swap(copia, casilla, copia[casilla]);
		}
		return copia;
	}

	/* Guarda la partida (piezas, movimientos y tiempo) y vuelve al menu */
	public void onBackPressed(GameActivity activity) {
		// Stored as plain ints so that Partida can write them as JSON.
		partida.tablero = new int[tablero.length];
		for (int i = 0; i < tablero.length; i++) {
			partida.tablero[i] = tablero[i];
		}
		partida.movements = movimientos;
		partida.gameTime = tiempoJugado();
		// commit writes synchronously, so the save exists before the menu loads.
		SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
		editor.putString("savedgame", partida.getData());
		editor.commit();
		activity.cargarmenu(GLOBALES.menuOption, partida.categoryName);
	}

	public final void onPause(GameActivity activity) {
		// timerRunning stays true, so onResume restarts the clock from the stored time.
		if (timerRunning) {
			elapsedTime = SystemClock.elapsedRealtime() - cronometro.getBase();
			cronometro.stop();
		}
	}

	public final void onResume() {
		if (timerRunning) {
			// Moves the base back by the played time, so the count continues where it stopped.
			cronometro.setBase(SystemClock.elapsedRealtime() - elapsedTime);
			cronometro.start();
		}
	}

	public final void onStop() {
		// el cronometro ya se para en onPause
	}

	public final void onDestroy(GameActivity activity) {
		cronometro.stop();
		// Frees each piece bitmap and empties the shared list, so no recycled bitmap is reused.
		for (Bitmap pieza : GLOBALES.pieceBitmaps) {
			pieza.recycle();
		}
		GLOBALES.pieceBitmaps.clear();
	}
}
