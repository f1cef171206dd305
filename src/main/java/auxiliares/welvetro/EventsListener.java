/*
 * Merges event definitions from a Firebase value into the shared GLOBALES.eventos list and saves
 * them through GameActivity. The value is parsed as a JSON object whose keys have the form
 * category-id. Each entry gets that id added before it is built into an Evento, and events already
 * known are skipped. Events that cannot be added and whose end time has passed have their progress
 * removed from the user.
 */
package auxiliares.welvetro;

import android.util.Log;

import auxiliares.GLOBALES;
import auxiliares.evento.Evento;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.welvetro.WorldSnapshots.GameActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventsListener implements ValueEventListener {
        final GameActivity gameActivity;

        public EventsListener(GameActivity gameActivity) {
            this.gameActivity = gameActivity;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // This method is called once with the initial value and again
            // whenever data at this location is updated.
            Object value = dataSnapshot.getValue();
            // A null value becomes the empty string, which skips all processing.
            String elevento = value == null ? "" : value.toString();
            if (!elevento.isEmpty()) {
                try {
                    JSONObject root = new JSONObject(elevento);
                    Iterator<String> keys = root.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        //categoria->id
                        String[] categoriaid = key.split("-");
                        JSONObject evento = root.getJSONObject(key);
                        // For a key such as "daily-42" the id is "42"; a key without '-' has no
                        // second part, and indexing it fails.
                        evento.put("id", categoriaid[1]);
                        Evento e = new Evento(evento.toString());
                        // Known ids are skipped, so an event changed remotely is not replaced once
                        // it is in the list.
                        if (!GLOBALES.existEvent(e.eventId)) {
                            if (e.añadible(e.eventId)) {
                                GLOBALES.eventos.add(e);
                            } else if (e.endTime < System.currentTimeMillis()) {
                                //limpiar eventos viejos
                                GLOBALES.usuario.removeProgress(e.eventId);
                            }
                        }
                    }
                    //grabar cambios
                    if (GLOBALES.eventos.size() > 0) {
                        // Saving runs whenever the list holds any event, even if this update added
                        // none.
                        gameActivity.saveEventos();
                    }
                } catch (JSONException e) {
                    Log.e("ControlWelvetro", e.getMessage());
                }
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Failed to read value
            Log.w("ControlWelvetro", "Failed to read value.", databaseError.toException());
        }
    }
