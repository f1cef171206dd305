/*
 * Holds one player's save: coin and gem balances, the no-ads flag, levels, premium ids, helps and
 * event progress. getData and setData map all of this to a single JSON object, which saveDevice
 * writes to SharedPreferences under "data" plus userId. In memory, coins and gems carry a random
 * offset; the getters and the JSON subtract it, and setData adds it back. The Activity constructor
 * loads the stored save and fills deviceId from ANDROID_ID when the save has none. The static
 * updateEventos works on GLOBALES.usuario and GLOBALES.eventos and advances matching entries
 * through updateProgresoEvento.
 */
package auxiliares.usuario;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import auxiliares.Ayudas.Ayuda;
import auxiliares.Ayudas.Reordenar;
import auxiliares.Ayudas.Vision;
import auxiliares.GLOBALES;
import auxiliares.evento.Evento;
import auxiliares.evento.ProgresoEvento;
import auxiliares.google.Google;
import auxiliares.welvetro.metodos;

import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"CommitPrefEdits,ApplySharedPref,HardwareIds"})
public final class Usuario {
    private final String gemsKey = "diamantes";
    private final String coinsKey = "monedas";
    private final String lastSaveKey = "lastsave";
    private final String noAdsKey = "noads";
    private final String levelsKey = "niveles";
    private final String premiumsKey = "premiums";
    private final String helpsKey = "ayudas";
    private final String eventProgressKey = "progresoeventos";

    // Random offsets so the stored counters never hold the real values
    private int gemsOffset;
    private int coinsOffset;

    // Loaded from the "iddevice" key; the Activity constructor and updateIddevice fill it from
    // Settings.Secure.ANDROID_ID.
    public String deviceId;
    public boolean noAds;
    public int coins;
    public int gems;

    // Part of the SharedPreferences key "data"+userId, so each user id has its own stored save.
    public String userId = "0";
    public long lastSave = 0;

    public List<Level> levels;
    // Initialised at declaration, unlike the other lists, which both constructors create before
    // setData appends to them.
    public List<ProgresoEvento> eventProgress = new ArrayList<>();
    private List<Ayuda> helps;
    public List<String> premiums;

    // The offsets must be drawn before setData runs, because setData adds them to the loaded
    // balances; with no saved data, coins equal coinsOffset and getMonedas returns 0.
    public Usuario(Activity a, String userId) {
        this.userId = userId;
        Random r = new Random();
        this.coinsOffset = r.nextInt(1000000);
        this.gemsOffset = r.nextInt(1000000);
        this.coins = this.coinsOffset;
        this.gems = this.gemsOffset;
        this.deviceId = "";
        this.levels = new ArrayList<>();
        this.premiums = new ArrayList<>();
        this.helps = new ArrayList<>();
        this.noAds = false;
        SharedPreferences prefJuegos = a.getSharedPreferences(a.getString(R.string.gamedata), Context.MODE_PRIVATE);
        // The default "" is not valid JSON, so new JSONObject throws inside setData, the exception
        // is caught there, and a first-time user keeps the defaults set above.
        setData(prefJuegos.getString("data" + userId, ""));

        if (deviceId.isEmpty()) {
            deviceId = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    // Same setup as the Activity constructor but parses the given JSON directly; deviceId stays ""
    // if the JSON has no "iddevice" key.
    public Usuario(String userId, String jason) {
        this.userId = userId;
        Random r = new Random();
        this.coinsOffset = r.nextInt(1000000);
        this.gemsOffset = r.nextInt(1000000);
        this.coins = this.coinsOffset;
        this.gems = this.gemsOffset;
        this.deviceId = "";
        this.levels = new ArrayList<>();
        this.premiums = new ArrayList<>();
        this.helps = new ArrayList<>();
        this.noAds = false;
        setData(jason);
    }
    // Sums medals over all levels, skipping a null list and null entries.
    public final int getMedalsCount(){
        int tot = 0;
        if (this.levels!= null){
            for (int i = 0; i<this.levels.size(); i++) {
                if (this.levels.get(i)!= null) {
                    tot += this.levels.get(i).medals;
                }
            }
        }
        return tot;
    }

    // Linear search that returns the first level with an equal id, or null; levels whose id is
    // null never match.
    public final Level getLevel(String id) {
        for (Level l : this.levels) {
            if (l.id != null && l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    // No check for an existing id, so adding a level that is already present gives two entries,
    // and getLevel returns the earlier one.
    public final void adLevel(Level newlevel) {
        this.levels.add(newlevel);
    }

    public final boolean havePremium(String id) {
        return this.premiums.contains(id);
    }

    // dif may be negative and there is no lower bound, so the balance can go below zero.
    public final void updateMonedas(int dif) {
        this.coins += dif;
    }

    // Example: with coinsOffset 500000 and coins 500120, the result is 120.
    public final int getMonedas() {
        return this.coins - this.coinsOffset;
    }

    public final void updateDiamantes(int dif) {
        this.gems += dif;
    }

    public final int getDiamantes() {
        return this.gems - this.gemsOffset;
    }

    // Finds the first help with the same type; if one exists, only its amount is copied and the
    // stored object is kept, otherwise the given object itself is added.
    public final void updateAyuda(Ayuda ayuda) {
        int act = -1;
        int i = 0;
        while (true) {
            if (i >= this.helps.size()) {
                break;
            } else if (this.helps.get(i).type == ayuda.type) {
                act = i;
                break;
            } else{
                i++;
            }
        }
        if (act == -1) {
            this.helps.add(ayuda);
        } else {
            this.helps.get(act).amount = ayuda.amount;
        }
    }

    // Returns the stored object, not a copy, so changing its fields changes the save; returns null
    // when no help has that type.
    public final Ayuda getAyuda(int id) {
        for (Ayuda a : this.helps) {
            if (a.type == id) {
                return a;
            }
        }
        return null;
    }

    // Offsets are subtracted so the JSON holds the real balances, which setData then re-offsets
    // with fresh random values on load.
    public final String getData() {
        JSONObject json = new JSONObject();
        try {
            json.put(noAdsKey, this.noAds);
            json.put(gemsKey, this.gems - this.gemsOffset);
            json.put(lastSaveKey, this.lastSave);
            json.put(coinsKey, this.coins - this.coinsOffset);
            json.put("iddevice", this.deviceId);

            JSONArray levelArray = new JSONArray();
            for (int i = 0; i < this.levels.size(); i++) {
                // Levels, helps and event progress are each put as their own JSON string, which is
                // the form setData reads back with getString.
                levelArray.put(this.levels.get(i).getData());
            }
            json.put(levelsKey, levelArray);
            JSONArray premiumsArray = new JSONArray();
            for (int i = 0; i < this.premiums.size(); i++) {
                premiumsArray.put(this.premiums.get(i));
            }
            json.put(premiumsKey, premiumsArray);
            JSONArray helpsArray = new JSONArray();
            for (int i = 0; i < this.helps.size(); i++) {
                helpsArray.put(this.helps.get(i).getData());
            }
            json.put(helpsKey, helpsArray);

            JSONArray eventProgressArray = new JSONArray();
            for (int i = 0; i < this.eventProgress.size(); i++) {
                eventProgressArray.put(this.eventProgress.get(i).getData());
            }
            json.put(eventProgressKey, eventProgressArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // Fields set before a JSONException keep their values and the later sections are skipped. New
    // items are appended to the existing lists, and the only callers are the two constructors,
    // which create those lists empty.
    private void setData(String jason) {
        try {
            JSONObject json = new JSONObject(jason);
            if (json.has(noAdsKey)) {
                this.noAds = json.getBoolean(noAdsKey);
            }
            if (json.has(gemsKey)) {
                this.gems = this.gemsOffset + json.getInt(gemsKey);
            }
            if (json.has(coinsKey)) {
                this.coins = this.coinsOffset + json.getInt(coinsKey);
            }
            if (json.has(lastSaveKey)) {
                this.lastSave = json.getLong(lastSaveKey);
            }
            if (json.has(levelsKey)) {
                JSONArray levelArray = json.getJSONArray(levelsKey);
                for (int i = 0; i < levelArray.length(); i++) {
                    // Empty strings in the levels array are skipped instead of producing empty
                    // Level objects.
                    if (!levelArray.getString(i).isEmpty()){
                        Level lev = new Level(levelArray.getString(i));
                        this.levels.add(lev);
                    }
                }
            }
            if (json.has(helpsKey)) {
                JSONArray helpsArray = json.getJSONArray(helpsKey);
                for (int i = 0; i < helpsArray.length(); i++) {
                    Ayuda he = new Ayuda(helpsArray.getString(i));
                    // Only types 0 and 1 are rebuilt, as Vision and Reordenar with the stored
                    // amount; helps of any other type are dropped on load.
                    if (he.type == 0) {
                        this.helps.add(new Vision(he.amount));
                    } else if (he.type == 1) {
                        this.helps.add(new Reordenar(he.amount));
                    }
                }
            }
            if (json.has(premiumsKey)) {
                JSONArray premiumsArray = json.getJSONArray(premiumsKey);
                for (int i = 0; i < premiumsArray.length(); i++) {
                    this.premiums.add(premiumsArray.getString(i));
                }
            }

            if (json.has("iddevice")) {
                this.deviceId = json.getString("iddevice");
            }

            if (json.has(eventProgressKey)) {
                JSONArray eventProgressArray = json.getJSONArray(eventProgressKey);
                for (int i = 0; i < eventProgressArray.length(); i++) {
                    if (!eventProgressArray.getString(i).isEmpty()){
                        ProgresoEvento pe = new ProgresoEvento(eventProgressArray.getString(i));
                        this.eventProgress.add(pe);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // lastSave is updated before saveDevice so the stored JSON carries the new timestamp, then
    // Google.saveData is called.
    public final void save(Activity a) {
        this.lastSave = System.currentTimeMillis();
        saveDevice(a);
        Google.saveData(a);
    }

    public final void saveDevice(Activity a) {
        SharedPreferences dataGame = a.getSharedPreferences(a.getString(R.string.gamedata), Context.MODE_PRIVATE);
        SharedPreferences.Editor data = dataGame.edit();
        data.putString("data"+userId, this.getData());
        // commit writes synchronously, so the save is stored before this method returns.
        data.commit();
    }

    public final void updateIddevice(Activity a) {
        this.deviceId = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Returns the progress of the first entry with this id; -1.0 marks that no entry exists.
    public final double getProgresoEvento(int idEvento) {
        for (int i = 0; i < this.eventProgress.size(); i++) {
            if (idEvento == this.eventProgress.get(i).eventId) {
                return this.eventProgress.get(i).progress;
            }
        }
        return -1.0;
    }

    // An event advances only if it already has a progress entry, metodos.comprobarVersionCode
    // accepts its versionCode, the current time is in [startTime, endTime), and dimension is at
    // least o.dimensions. "movimientos" adds the move count; "bronces", "platas" and "oros" add 1
    // when medallas is above 0, at least 2 or at least 3; "puzles" always adds 1. For example, a
    // three-medal result counts for all three medal types.
    public static void updateEventos(Activity activity, int movimientos, int medallas, int dimension) {
        for (int i = 0; i < GLOBALES.eventos.size(); i++) {
            Evento o = GLOBALES.eventos.get(i);
            if (GLOBALES.usuario.getProgresoEvento(o.eventId) >= 0.0 && metodos.comprobarVersionCode(activity, o.versionCode) && o.startTime <= System.currentTimeMillis() && o.endTime > System.currentTimeMillis()) {
                if (dimension >= o.dimensions) {
                    if (o.eventType.equalsIgnoreCase("movimientos")) {
                        GLOBALES.usuario.updateProgresoEvento(o.eventId, (double) movimientos, o.amount);
                    } else if (o.eventType.equalsIgnoreCase("bronces") && medallas > 0) {
                        GLOBALES.usuario.updateProgresoEvento(o.eventId, 1.0d, o.amount);
                    } else if (o.eventType.equalsIgnoreCase("platas") && medallas >= 2) {
                        GLOBALES.usuario.updateProgresoEvento(o.eventId, 1.0d, o.amount);
                    } else if (o.eventType.equalsIgnoreCase("oros") && medallas >= 3) {
                        GLOBALES.usuario.updateProgresoEvento(o.eventId, 1.0d, o.amount);
                    } else if (o.eventType.equalsIgnoreCase("puzles")) {
                        GLOBALES.usuario.updateProgresoEvento(o.eventId, 1.0d, o.amount);
                    }
                }
            }
        }
    }

    // An existing entry is increased and capped at its stored goal (goal 10, progress 9, inc 3
    // gives 10); the goal argument is used only when a new entry is created.
    public final void updateProgresoEvento(int idEvento, double inc, int goal) {
        boolean encontrado = false;
        for (int i = 0; i< this.eventProgress.size() && !encontrado; i++){
            if (idEvento == this.eventProgress.get(i).eventId) {
                ProgresoEvento pr = this.eventProgress.get(i);
                pr.progress += inc;
                if(pr.progress > pr.goal){
                    pr.progress = pr.goal;
                }
                encontrado = true;
            }
        }
        if(!encontrado){
            ProgresoEvento pr = new ProgresoEvento(idEvento,inc,goal);
            this.eventProgress.add(pr);
        }
    }

    // Only the first entry with this id is checked; if there is no entry, the result is false.
    public final boolean completado(int idEvento) {
        boolean completado = false;
        for (int i = 0; i< this.eventProgress.size(); i++){
            if (idEvento == this.eventProgress.get(i).eventId) {
                ProgresoEvento pr = this.eventProgress.get(i);
                if(pr.progress >= pr.goal) {
                    completado = true;
                }
                break;
            }
        }
        return completado;
    }

    // Returns the rewarded flag of the first entry with this id, or false when there is none.
    public final boolean isRecompensado(int idEvento) {
        boolean completado = false;
        for (int i = 0; i< this.eventProgress.size(); i++){
            if (idEvento == this.eventProgress.get(i).eventId) {
                completado = this.eventProgress.get(i).rewarded;
                break;
            }
        }
        return completado;
    }

    // Removes only the first matching entry; the break also stops the loop right after the list
    // shifts.
    public final void removeProgress(int idEvento) {
        for (int i = 0; i< this.eventProgress.size(); i++){
            if (this.eventProgress.get(i).eventId == idEvento) {
                this.eventProgress.remove(i);
                break;
            }
        }
    }
}
