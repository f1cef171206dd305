package auxiliares;

import android.graphics.Bitmap;

import auxiliares.evento.Evento;
import auxiliares.usuario.Usuario;

import com.welvetro.WorldSnapshots.juego.Partida;

import java.util.ArrayList;

/* Estado compartido por los menus y el juego */
public final class GLOBALES {
	public static Usuario usuario;
	/**
	 * Events held in memory; existEvent looks them up by eventId.
	 */
	public static ArrayList<Evento> eventos = new ArrayList<>();
	/**
	 * The game being played or resumed. juego reads it when it is built, so it must be set first.
	 */
	public static Partida partida;

	// Pantalla del menu (0 inicio, 1 categorias, 2 imagenes, 3 fondo de pantalla)
	public static int currentScreen = 0;
	public static String currentCategoryKey = "";
	// Opcion de menu a la que se vuelve al acabar la partida (2 imagenes de la categoria, 0 inicio)
	public static int menuOption = 0;
	public static boolean backToMenu = false;

	public static Bitmap puzzleBitmap;
	/**
	 * Index i holds the slice for piece i. Each game rebuilds the list, and it is recycled and
	 * emptied when the game is destroyed.
	 */
	public static ArrayList<Bitmap> pieceBitmaps = new ArrayList<>();
	public static ArrayList<Bitmap> usedBitmaps = new ArrayList<>();
	public static ArrayList<Bitmap> zoneImages = new ArrayList<>();

	// Imagenes de la categoria elegida
	public static ArrayList<Bitmap> miniaturas = new ArrayList<>();
	public static int[] imagenesIds;
	public static String[] titulos;
	public static String[] keys;
	public static String[] urlImagenes;
	public static String[] logros;
	public static int numeroImagen;

	/**
	 * True if any loaded event has this id. An empty list gives false.
	 */
	public static boolean existEvent(int id) {
		for (Evento e : eventos) {
			if (e.eventId == id) {
				return true;
			}
		}
		return false;
	}
}
