/*
 * Holds one kind of help, by numeric type, and how many of it the player has. It is stored as JSON
 * under "tipo" and "cantidad". The string constructor leaves a missing key at 0, and leaves both
 * at 0 when the JSON is bad.
 */
package auxiliares.Ayudas;

import org.json.JSONException;
import org.json.JSONObject;

public class Ayuda {
	private final String typeKey = "tipo";
	private final String amountKey = "cantidad";

	public int type;
	public int amount;

	Ayuda(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Ayuda(String jason) {
		try {
			JSONObject json = new JSONObject(jason);
			if (json.has(typeKey)) {
				this.type = json.getInt(typeKey);
			}
			if (json.has(amountKey)) {
				this.amount = json.getInt(amountKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final String getData() {
		JSONObject json = new JSONObject();
		try {
			json.put(typeKey, this.type);
			json.put(amountKey, this.amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * dif is signed; juego passes -1 each time a help is spent.
	 */
	public final void updateCantidad(int dif) {
		this.amount += dif;
	}
}
