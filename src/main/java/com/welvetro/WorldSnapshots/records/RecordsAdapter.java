/*
 * Supplies a spinner with string entries: the closed spinner uses the standard item layout, while
 * each dropdown row alternates between two layouts by position parity, hides its lock icon and
 * shows the entry cut to twenty characters.
 */
package com.welvetro.WorldSnapshots.records;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;

public final class RecordsAdapter extends ArrayAdapter<String>{

    ArrayList<String> items = null;

    private Activity activity;

    public RecordsAdapter(Activity a, ArrayList<String> items) {
        super(a, R.layout.spinner_item, items);
        activity = a;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row;
        row = convertView;

        // The tag holds the parity a row was built for, so a recycled row is reused only when it
        // matches; position 5 gives 1, so a recycled row tagged 0 is replaced by a new
        // spinner_layout2 row.
        if(convertView == null || !Integer.valueOf(position % 2).equals(convertView.getTag())){

            if(position % 2 == 0) {

                row = activity.getLayoutInflater().inflate(R.layout.spinner_layout1, parent, false);

            }else{

                row = activity.getLayoutInflater().inflate(R.layout.spinner_layout2, parent, false);

            }
            row.setTag(position % 2);

        }

        // Both dropdown layouts need a view with this id, because the lookup result is used
        // without a null check.
        row.findViewById(R.id.imagelocked).setVisibility(View.GONE);

        String tempValues = items.get(position);

        if(tempValues != null) {

            TextView tt = row.findViewById(R.id.textname);

            if (tt != null) {

                // A 25-character name shows as its first 20 characters followed by "...".
                tt.setText(tempValues.length() > 20?tempValues.substring(0, 20) + "...":tempValues);

            }

        }

        return row;
    }

}
