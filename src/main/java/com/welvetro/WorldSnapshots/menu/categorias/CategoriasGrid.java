/*
 * Adapter that hands a GridView a ready-made list of views, returning each one as-is by position
 * and never reusing recycled views.
 */
package com.welvetro.WorldSnapshots.menu.categorias;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class CategoriasGrid extends BaseAdapter {
    private Context context;
    private final ArrayList<View> views;

    public CategoriasGrid(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    public final int getCount() {
        return views.size();
    }

    /**
     * No data objects or stable ids are exposed, so callers must work from the position alone.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * The recycled view argument is ignored, so each position always shows its own prebuilt view.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
        return views.get(i);
    }}
