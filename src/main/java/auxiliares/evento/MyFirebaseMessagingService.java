/*
 * On each push message, rebuilds GLOBALES.eventos from the stored JSON, merges in events from the
 * message and saves the list if any event key was seen. The stored JSON has the shape
 * {"eventos":[event JSON strings]} under the preference key "eventos". In both passes, an id
 * already in the list is skipped and an addable event is added. An ended event that is not addable
 * has its user progress removed.
 */
package auxiliares.evento;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import auxiliares.GLOBALES;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvetro.WorldSnapshots.R;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	
	@Override
	public final void onMessageReceived(RemoteMessage message) {
		Map<String, String> rawData = message.getData();
		Iterator<Map.Entry<String, String>> it = rawData.entrySet().iterator();
		boolean guardar = false;
		String data = this.getSharedPreferences(this.getString(R.string.gamedata), Context.MODE_PRIVATE).getString("eventos","");
		// Clearing first means the list holds only stored events that still pass añadible, so the
		// next save drops the rest from storage.
		GLOBALES.eventos.clear();
		if (!data.isEmpty()) {
			try {
				JSONObject evento = new JSONObject(data);
				if (evento.has("eventos")) {
					JSONArray array = evento.getJSONArray("eventos");
					for (int i = 0; i < array.length(); i++) {
						if (!array.getString(i).isEmpty()) {
							Evento defEvento = new Evento(array.getString(i));
							// existEvent also removes duplicate ids within the stored array,
							// keeping the first.
							if (!GLOBALES.existEvent(defEvento.eventId)) {
								if(defEvento.añadible(defEvento.eventId))
									GLOBALES.eventos.add(defEvento);
								else if(defEvento.endTime<System.currentTimeMillis())
									GLOBALES.usuario.removeProgress(defEvento.eventId);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Message keys of the form "Evento-<id>" carry new events
		while (it.hasNext()) {
			Map.Entry<String, String> thisEntry = it.next();
			String key = thisEntry.getKey();
			// For example, "Evento-12" splits into ["Evento","12"] and gives id 12, while
			// "Evento-1-2" has three parts and is ignored. A non-numeric id makes parseInt throw
			// NumberFormatException out of this method.
			String[] parts = key.split("-");
			if (parts.length == 2 && parts[0].equalsIgnoreCase("Evento")) {
				int idEvento = Integer.parseInt(parts[1]);
				// The id comes from the key, not from the JSON body.
				Evento eventoNuevo = new Evento(thisEntry.getValue(), idEvento);
				if (!GLOBALES.existEvent(eventoNuevo.eventId)) {
					if(eventoNuevo.añadible(eventoNuevo.eventId)) {
						GLOBALES.eventos.add(eventoNuevo);
						guardar = true;
					}
					else if(eventoNuevo.endTime<System.currentTimeMillis())
						GLOBALES.usuario.removeProgress(eventoNuevo.eventId);
				}
				// Any matching key forces a save, even if the event was not added, so the pruning
				// done while reloading is also written back.
				guardar = true;
			}
		}
		if (guardar) saveEventos();
	}
	
	/**
	 * Overwrites the whole "eventos" preference with the current list; commit writes
	 * synchronously.
	 */
	private void saveEventos() {
		SharedPreferences.Editor ed = this.getSharedPreferences(this.getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
		JSONObject evento = new JSONObject();
		JSONArray array = new JSONArray();
		for (Evento e : GLOBALES.eventos) {
			array.put(e.getData());
		}
		try {
			evento.put("eventos", array);
		} catch (JSONException e1) {
			Log.e("ControlWelvetro", e1.getMessage());
		}
		ed.putString("eventos", evento.toString());
		ed.commit();
	}
}
