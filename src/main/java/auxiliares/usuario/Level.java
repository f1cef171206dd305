/*
 * Stores one level's saved progress: an id, a medal count and a list of Dimension records. The
 * Dimension records are kept in ascending order by dimension when added through updateDimension.
 * In the JSON form, the "dimensiones" array holds each Dimension as a nested JSON string rather
 * than as an object, and both loadJason and getData follow that layout. updateDimension merges a
 * new result while keeping the lowest time and the lowest moves per dimension. updateMedalla only
 * ever raises the medal count and reports the gain.
 */
package auxiliares.usuario;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Level {
	private final String idKey = "id";
	private final String medalKey = "medalla";
	private final String dimensionsKey = "dimensiones";

	public int medals;
	String id;
	public List<Dimension> dimensions;
	public Level(String jason){
		loadJason(jason);
	}
	public Level(String i, int m, List<Dimension> d){
		this.id = i;
		this.medals = m;
		this.dimensions = d;
	}
	private void loadJason(String jason){
		// The list is created before parsing so it is never null, even when the JSON is malformed;
		// any dimensions parsed before an exception stay in it.
		this.dimensions = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(jason);
			if(json.has(idKey)) {
				this.id = json.getString(idKey);
			} 
			if(json.has(medalKey)) {
				this.medals = json.getInt(medalKey);
			}
			if(json.has(dimensionsKey)) {
				JSONArray dimensionsArray = json.getJSONArray(dimensionsKey);
				for (int i = 0; i < dimensionsArray.length(); i++) {
					// Each element is read as a string and parsed on its own, matching getData,
					// which puts each Dimension's JSON text into the array.
					Dimension dim = new Dimension(dimensionsArray.getString(i));
					this.dimensions.add(dim);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public final String getData(){
		JSONObject json = new JSONObject();

		try {
			json.put(idKey,this.id);
			json.put(medalKey, this.medals);
			JSONArray dimensionsArray = new JSONArray();
			for (int i = 0; i < this.dimensions.size(); i++) {
				dimensionsArray.put(dimensions.get(i).getData());
			}
			json.put(dimensionsKey, dimensionsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
    public final void updateDimension(Dimension dimension) {
        boolean findresult = false;

        if(this.dimensions == null){
            this.dimensions = new ArrayList<>();
        }

        // Keeps ascending order when the list is already sorted: with [3,5], a new 4 is inserted
        // at index 1 to give [3,4,5]. With an equal dimension, time and moves are compared
        // separately, so a stored 50 s/80 moves merged with 40 s/90 moves becomes 40 s/80 moves.
        for (int i = 0; i< this.dimensions.size(); i++){
            if (dimension.dimension < this.dimensions.get(i).dimension){
                this.dimensions.add(i,dimension);
                findresult = true;
                break;
            }else if (dimension.dimension == this.dimensions.get(i).dimension) {
                if (dimension.time < this.dimensions.get(i).time){
                    this.dimensions.get(i).time = dimension.time;
                }
                if (dimension.moves < this.dimensions.get(i).moves){
                    this.dimensions.get(i).moves = dimension.moves;
                }
                findresult = true;
                break;
            }
        }
        // Reached for an empty list or a dimension larger than every stored one, so the record is
        // appended at the end.
        if(!findresult){
            this.dimensions.add(dimension);
        }
    }

	/**
	 * Example: medals 1 and m 3 sets medals to 3 and returns 2; m 2 with medals 3 changes nothing
	 * and returns 0.
	 */
	public final int updateMedalla(int m){
	    int dif = 0;
		if(m > this.medals){
		    dif = m-this.medals;
			this.medals = m;
		}
		return dif;
	}

}
