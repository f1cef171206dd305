/*
 * Builds and shows a records dialog: a spinner lists the given names, and choosing one looks up
 * the matching id's level on the global user and fills a grid with one record per board size. The
 * ids array must run parallel to names, since the spinner position indexes both. Sizes with no
 * saved record get placeholder entries, so every size in the size array appears in the grid.
 */
package com.welvetro.WorldSnapshots.records;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import auxiliares.GLOBALES;
import auxiliares.usuario.Dimension;
import auxiliares.usuario.Level;

import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class records {

    int selectedIndex = 0;

    @SuppressLint("InflateParams")
    public records(final Activity activity, final String[] ids, String[] names) {

        final Dialog dialog = new Dialog(activity, R.style.non_full_screen_dialog);

        View contentView = activity.getLayoutInflater().inflate(R.layout.records, null, false);

        contentView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_dialog));

        dialog.setContentView(contentView);

        Spinner spinner = contentView.findViewById(R.id.spinnerrecords);

        gridView = contentView.findViewById(R.id.gv_records);

        // Must be loaded before any selection reaches setAdapterForRecords, whose loop length
        // comes from this array.
        sizes = activity.getResources().getStringArray(R.array.pref_entryvalues_size);

        ArrayList<String> dummyArray = new ArrayList<>();

        Collections.addAll(dummyArray, names);

        RecordsAdapter spinnerAdapter = new RecordsAdapter(activity, dummyArray);

        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public final void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public final void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                selectedIndex = pos;

                Level level = GLOBALES.usuario.getLevel(ids[selectedIndex]);

                List<Dimension> dims;

                // An unknown level and a level without dimensions both end as an empty list, so
                // the grid still lists every size with placeholders.
                if(level == null){

                    dims = null;

                }else{

                    dims = level.dimensions;

                }

                if(dims == null){

                    dims = new ArrayList<>();
                }

                setAdapterForRecords(activity, dims);

            }

        });

        dialog.show();

    }

    GridView gridView;

    private String[] sizes;

    private void setAdapterForRecords(Activity activity, List<Dimension> dimensions) {

        //Completing all the records
        ArrayList<Dimension> listWithAllRecords = new ArrayList<>();

        // Entry i stands for a board of i + 3; with three sizes the grid shows 3, 4 and 5, and a
        // stored list holding only size 4 yields a placeholder, the stored record, then a
        // placeholder.
        for(int i = 0; i < sizes.length; i++) {

            Dimension dim = null;

            if(dimensions != null) {

                for (int j = 0; j < dimensions.size(); j++) {

                    if (dimensions.get(j).dimension == i + 3) {

                        dim = dimensions.get(j);

                        // If two stored records share a size, the first one found is shown.
                        break;

                    }

                }

            }

            if(dim == null){

                // A time and moves of -1 make RecordsGrid print dashes for this size.
                dim = new Dimension(i + 3, -1, -1);

            }

            listWithAllRecords.add(dim);

        }

        RecordsGrid records = new RecordsGrid(activity, listWithAllRecords);
        gridView.setAdapter(records);

    }
}
