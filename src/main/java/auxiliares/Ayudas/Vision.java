package auxiliares.Ayudas;

/* Ayuda que muestra la imagen completa sobre el tablero */
public final class Vision extends Ayuda {
	/**
	 * Type 0 is the value juego reads for the full-image view.
	 */
	public Vision(int amount) {
		super(0, amount);
	}
}
