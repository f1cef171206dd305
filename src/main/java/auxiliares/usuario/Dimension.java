/*
 * Records the best time and move count for one board dimension and converts it to and from a flat
 * JSON object with the keys "dimension", "tiempo" and "movimientos". Level keeps each record as
 * one of these JSON strings inside its own array.
 */
package auxiliares.usuario;

import org.json.JSONException;
import org.json.JSONObject;

public final class Dimension {
    private final String dimensionKey = "dimension";
    private final String timeKey = "tiempo";
    private final String movesKey = "movimientos";

    public int dimension;
    public int time;
    public int moves;
    public Dimension(int d, int t, int m){
        this.dimension = d;
        this.time = t;
        this.moves = m;
    }

    /**
     * Any key missing from the JSON leaves its field at 0; malformed text prints the stack trace
     * and leaves every field at 0 or partly filled.
     */
    public Dimension(String jason){
        try {
            JSONObject json = new JSONObject(jason);

            if(json.has(dimensionKey)) {
                this.dimension = json.getInt(dimensionKey);
            }
            if(json.has(timeKey)) {
                this.time = json.getInt(timeKey);
            }
            if(json.has(movesKey)) {
                this.moves = json.getInt(movesKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of the string constructor, so getData output fed back into new Dimension(...)
     * rebuilds the same three values.
     */
    public final String getData(){
        JSONObject json = new JSONObject();

        try {
            json.put(dimensionKey,this.dimension);
            json.put(timeKey, this.time);
            json.put(movesKey, this.moves);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
