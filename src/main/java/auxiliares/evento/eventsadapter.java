/*
 * Feeds a fixed list of pre-built views to a list widget. getView returns the stored view for each
 * position and ignores convertView, so no rows are recycled.
 */
package auxiliares.evento;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class eventsadapter extends BaseAdapter {
	private final ArrayList<View> views;

	public eventsadapter(ArrayList<View> list) {
		// The list is kept by reference, so changes to it alter the count the widget sees.
		views = list;
	}

	@Override
	public final int getCount() {
		return views.size();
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
		return views.get(position);
	}
}
