/*
 * Tracks a user's progress toward one event's goal and whether its reward was claimed. It converts
 * to and from JSON with the keys id, progreso, objetivo and recompensado. The value constructor
 * starts with rewarded set to false. The string constructor reads only the keys that are present
 * and prints parse errors.
 */
package auxiliares.evento;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgresoEvento {
	private final String idKey = "id";
	private final String progressKey = "progreso";
	private final String goalKey = "objetivo";
	private final String rewardedKey = "recompensado";
	public int eventId;
	public double progress, goal;
	public boolean rewarded = false;

	/**
	 * The integer goal is widened to double, matching what the JSON constructor reads.
	 */
	public ProgresoEvento(int id, double progreso, int objetivo) {
		eventId = id;
		progress = progreso;
		goal = objetivo;
	}
	
	public ProgresoEvento(String Data) {
		try
		{
			// An empty string leaves id 0, progress 0, goal 0 and rewarded false; a null string
			// throws NullPointerException.
			if(!Data.isEmpty())
			{
				JSONObject evento = new JSONObject(Data);
				if(evento.has(idKey)) eventId = evento.getInt(idKey);
				if(evento.has(progressKey)) progress=evento.getDouble(progressKey);
				if(evento.has(goalKey)) goal=evento.getDouble(goalKey);
				if(evento.has(rewardedKey)) rewarded=evento.getBoolean(rewardedKey);
			}
		}
		catch (JSONException e) { e.printStackTrace(); }
	}
	
	public final String getData() {
		JSONObject evento = new JSONObject();
		
		try
		{
			evento.put(idKey,eventId);
			evento.put(progressKey,progress);
			evento.put(goalKey,goal);
			evento.put(rewardedKey, rewarded);
		}
		catch (JSONException e) { Log.e("ControlWelvetro", e.getMessage()); }
		
		return evento.toString();
	}
}
