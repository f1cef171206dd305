/*
 * Grid adapter that serves a fixed list of prebuilt views. The count is the list size and each
 * position returns its own view, ignoring convertView, so no recycling happens; item objects and
 * ids are not provided and come back as null and 0.
 */
package auxiliares.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class coinsadapter extends BaseAdapter {
    private final ArrayList<View> views;
    private Context context;

    public coinsadapter(Context context,ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
