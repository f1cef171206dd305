/*
 * Adapts a list of per-size records to a grid, inflating a new record cell for each position and
 * filling its size, time and move texts; negative time or moves mark a size with no record and
 * show dashes instead.
 */
package com.welvetro.WorldSnapshots.records;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import auxiliares.tratamientodatos.Conversiones;
import auxiliares.usuario.Dimension;

import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;

final class RecordsGrid extends BaseAdapter {

    private final ArrayList<Dimension> dimensions;
    private Activity activity;

     RecordsGrid(Activity a, ArrayList<Dimension> dims) {

        activity = a;
        dimensions = dims;

    }

    @Override
    public final int getCount() {

        return dimensions.size();

    }

    @Override
    public final Object getItem(int position) {

        return null;
    }

    @Override
    public final long getItemId(int position) {

        return 0;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        convertView = activity.getLayoutInflater().inflate(R.layout.record, null, false);

        TextView tvDims = convertView.findViewById(R.id.tv_rec_dim);
        TextView tvTime = convertView.findViewById(R.id.tv_rec_time);
        TextView tvMovs = convertView.findViewById(R.id.tv_rec_movs);

        Dimension dim = dimensions.get(position);

        // A dimension of 4 is shown as "4x4".
        tvDims.setText(dim.dimension + "x" + dim.dimension);

        // A time of -1 shows "--:--:--"; any value from zero up is formatted by
        // Conversiones.getTime.
        tvTime.setText(dim.time < 0?"--:--:--":Conversiones.getTime(dim.time));

        // A moves value of 12 reads "12 movs", and -1 reads "-- movs".
        tvMovs.setText((dim.moves < 0?"--":String.valueOf(dim.moves)) + " movs");

        return convertView;

    }
}
