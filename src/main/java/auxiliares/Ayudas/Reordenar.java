package auxiliares.Ayudas;

/* Ayuda que coloca dos piezas en su sitio */
public final class Reordenar extends Ayuda {
	/**
	 * Type 1 is the value juego reads as the reorder help.
	 */
	public Reordenar(int amount) {
		super(1, amount);
	}
}
