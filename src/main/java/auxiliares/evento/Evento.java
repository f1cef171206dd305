/*
 * An event record read from and written to JSON with Spanish keys. The two constructors parse the
 * same fields. The first takes the id from the JSON "id" key, while the second takes it from the
 * caller and ignores that key. Missing keys leave defaults: 0, null, or a reward with type "" and
 * amount -1. A parse error is printed and leaves the fields read so far. getData writes the fields
 * back, and añadible decides from end time and the user's state whether the event should be kept.
 */
package auxiliares.evento;

import android.util.Log;

import auxiliares.GLOBALES;

import org.json.JSONException;
import org.json.JSONObject;

public final class Evento {
	/**
	 * Amount -1 marks a reward with no amount; getData then omits the amount key, so a round trip
	 * restores -1.
	 */
	public Recompensa reward = new Recompensa("", -1);
	private final String titleKey = "titulo";
	private final String typeKey = "type";
	private final String amountKey = "cantidad";
	private final String dimensionsKey = "dimensiones";
	private final String endTimeKey = "finalizacion";
	private final String rewardKey = "recompensa";
	private final String versionCodeKey = "versioncode";
	private final String startTimeKey = "inicializacion";

	public int eventId, amount, versionCode, dimensions;
	public String title, eventType;
	public long startTime, endTime;

	public Evento(String Data) {
		try
		{
			// An empty string yields all defaults; a null Data throws NullPointerException, which
			// the JSONException catch does not handle.
			if(!Data.isEmpty())
			{
				JSONObject evento = new JSONObject(Data);
				if(evento.has("id")) eventId = evento.getInt("id");
				if(evento.has("titulo")) title = evento.getString(titleKey);
				if (evento.has("type")) eventType = evento.getString(typeKey);
				if(evento.has("cantidad")) amount=evento.getInt(amountKey);
				if(evento.has("dimensiones")) dimensions=evento.getInt(dimensionsKey);
				if(evento.has("inicializacion")) startTime=evento.getLong(startTimeKey);
				if(evento.has("finalizacion")) endTime=evento.getLong(endTimeKey);
				if(evento.has("versioncode")) versionCode=evento.getInt(versionCodeKey);
				if(evento.has(rewardKey))
				{
					JSONObject rwd = evento.getJSONObject(rewardKey);
					// A reward object missing either key keeps the same defaults as the field
					// initialiser.
					String type = "";
					int rewardAmount=-1;
					if(rwd.has("type")) type = rwd.getString(typeKey);
					if(rwd.has("cantidad")) rewardAmount=rwd.getInt(amountKey);
					reward=new Recompensa(type,rewardAmount);
				}
			}
		}
		catch (JSONException e) { e.printStackTrace(); }
	}
	
	/**
	 * The id argument wins over any "id" in the JSON; used for events whose id comes from a
	 * message key.
	 */
	public Evento(String Data, int id) {
		try
		{
			if(!Data.isEmpty())
			{
				JSONObject evento = new JSONObject(Data);

				this.eventId = id;
				if(evento.has(typeKey)) eventType = evento.getString(typeKey);
				if(evento.has(titleKey)) title = evento.getString(titleKey);
				if(evento.has(amountKey)) amount=evento.getInt(amountKey);
				if(evento.has(dimensionsKey)) dimensions=evento.getInt(dimensionsKey);
				if(evento.has(startTimeKey)) startTime=evento.getLong(startTimeKey);
				if(evento.has(endTimeKey)) endTime=evento.getLong(endTimeKey);
				if(evento.has(versionCodeKey)) versionCode=evento.getInt(versionCodeKey);
				if(evento.has(rewardKey))
				{
					JSONObject rwd = evento.getJSONObject(rewardKey);
					String type = "";
					int rewardAmount=-1;
					if(rwd.has(typeKey)) type = rwd.getString(typeKey);
					if(rwd.has(amountKey)) rewardAmount=rwd.getInt(amountKey);
					reward=new Recompensa(type,rewardAmount);
				}
			}
		}
		catch (JSONException e) { e.printStackTrace(); }
	}
	
	/**
	 * title and eventType left null are dropped by JSONObject.put, so the keys are absent and stay
	 * null when read back.
	 */
	public final String getData() {
		JSONObject evento = new JSONObject();
		
		try
		{
			evento.put("id",eventId);
			evento.put(titleKey,title);
			evento.put(versionCodeKey, versionCode);
			evento.put(typeKey,eventType);
			evento.put(amountKey,amount);
			evento.put(dimensionsKey, dimensions);
			evento.put(startTimeKey,startTime);
			evento.put(endTimeKey,endTime);
			JSONObject rwd = new JSONObject();
			rwd.put(typeKey,reward.type);
			if(reward.amount!=-1) rwd.put(amountKey,reward.amount);
			evento.put(rewardKey,rwd);
		}
		catch (JSONException e) { Log.e("ControlWelvetro", e.getMessage()); }
		
		return evento.toString();
	}
	
	/**
	 * While the event is running (endTime after now), it is addable unless already rewarded. Once
	 * ended, it is addable only if completed and not yet rewarded. For example, an ended event
	 * that is completed and not rewarded gives true, and one that is not completed gives false. A
	 * missing end time (0) counts as ended.
	 */
	public final boolean añadible(int id) {
		if(endTime>System.currentTimeMillis())
		{
			if(GLOBALES.usuario.isRecompensado(id)) return false;
			return true;
		}
		if(!GLOBALES.usuario.completado(id) || GLOBALES.usuario.isRecompensado(id)) return false;
		return true;
	}
}
