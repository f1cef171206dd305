/*
 * Describes one game: its picture, size, time target, hole corner and whether it can give medals,
 * plus the board, moves and time of a paused game. getData writes it as JSON, which juego stores
 * under "savedgame", and the string constructor reads that JSON back. loadSettings decodes the
 * picture into GLOBALES.puzzleBitmap, which juego then cuts into pieces.
 */
package com.welvetro.WorldSnapshots.juego;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import auxiliares.GLOBALES;
import auxiliares.images.images;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

/* La partida que se juega o que queda guardada (preferencia "savedgame") */
public final class Partida {
	public String key;
	public String achievementId;
	public String imageUrl;
	public String pictureName;
	public String categoryName;
	public int imagen;
	public int tamanoPuzzle;
	// segundos para la medalla de plata (0 sin objetivo de tiempo)
	public int tiempo;
	public boolean sinNumeros;
	/**
	 * Corner of the hole, 1 to 4, turned into a piece index by juego.casillaHueco.
	 */
	public int posicionHueco;
	// la partida puede dar medallas
	public boolean tamanoValido;

	public int movements;
	// milisegundos jugados
	public long gameTime;
	// pieza de cada casilla de una partida guardada
	public int[] tablero;

	public Partida() {
	}

	public Partida(String key, String achievementId, String imageUrl, String pictureName, String categoryName, int imagen,
	               int tamanoPuzzle, int tiempo, boolean sinNumeros, int posicionHueco, boolean tamanoValido) {
		this.key = key;
		this.achievementId = achievementId;
		this.imageUrl = imageUrl;
		this.pictureName = pictureName;
		this.categoryName = categoryName;
		this.imagen = imagen;
		this.tamanoPuzzle = tamanoPuzzle;
		this.tiempo = tiempo;
		this.sinNumeros = sinNumeros;
		this.posicionHueco = posicionHueco;
		this.tamanoValido = tamanoValido;
	}

	public Partida(String jason) {
		try {
			JSONObject json = new JSONObject(jason);
			// Text fields fall back to null when absent, which matches getData, because org.json
			// drops a key whose value is null.
			key = json.optString("clave", null);
			achievementId = json.optString("logro", null);
			imageUrl = json.optString("url", null);
			pictureName = json.optString("nombre", null);
			categoryName = json.optString("categoria", null);
			// These keys are required. The first missing one throws, the trace is printed, and
			// that field and all later ones keep their defaults. For example, without "tablero"
			// the board stays null, and juego then shuffles a new game.
			imagen = json.getInt("imagen");
			tamanoPuzzle = json.getInt("tamano");
			tiempo = json.getInt("tiempo");
			sinNumeros = json.getBoolean("sinnumeros");
			posicionHueco = json.getInt("hueco");
			tamanoValido = json.getBoolean("valido");
			movements = json.getInt("movimientos");
			gameTime = json.getLong("tiempojuego");
			JSONArray piezas = json.getJSONArray("tablero");
			tablero = new int[piezas.length()];
			for (int i = 0; i < tablero.length; i++) {
				tablero[i] = piezas.getInt(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final String getData() {
		JSONObject json = new JSONObject();
		try {
			json.put("clave", key);
			json.put("logro", achievementId);
			json.put("url", imageUrl);
			json.put("nombre", pictureName);
			json.put("categoria", categoryName);
			json.put("imagen", imagen);
			json.put("tamano", tamanoPuzzle);
			json.put("tiempo", tiempo);
			json.put("sinnumeros", sinNumeros);
			json.put("hueco", posicionHueco);
			json.put("valido", tamanoValido);
			json.put("movimientos", movements);
			json.put("tiempojuego", gameTime);
			JSONArray piezas = new JSONArray();
			// Each entry is the piece in that cell, in cell order.
			for (int pieza : tablero) {
				piezas.put(pieza);
			}
			json.put("tablero", piezas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/* Prepara la partida guardada para continuarla: su imagen (la de muestra si no tiene) */
	public final void loadSettings(GameActivity activity) {
		// The side in pixels is the same dimension that juego divides into pieces; a zero imagen
		// falls back to the sample resource.
		int lado = (int) activity.getResources().getDimension(R.dimen.juego_imagen_lado);
		GLOBALES.puzzleBitmap = images.decodeSampledBitmapFromResource(activity.getResources(),
				imagen != 0 ? imagen : R.drawable.imagenmuestra, lado, lado, 0);
	}
}
