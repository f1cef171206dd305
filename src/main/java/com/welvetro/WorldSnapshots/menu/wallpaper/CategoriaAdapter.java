/*
 * Feeds a list of category names to a spinner. The closed spinner shows ArrayAdapter's default row
 * from spinner_item, while drop-down rows alternate between two layouts by position parity. A
 * row's tag records the parity it was built for, and a recycled row is reused only when that tag
 * matches. The same list object is kept in items, so getDropDownView reads the same data the
 * superclass displays.
 */
package com.welvetro.WorldSnapshots.menu.wallpaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;

public final class CategoriaAdapter extends ArrayAdapter<String> {
	ArrayList<String> items = null;
	private Activity activity;

	public CategoriaAdapter(final Activity activity, final ArrayList<String> items) {
		super(activity, R.layout.spinner_item, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public final View getDropDownView(final int position, View row, final ViewGroup parent) {
		// A recycled row is kept only if its tag equals position % 2. For example, position 3
		// needs tag 1, so a row built for position 2 (tag 0) is discarded and a fresh
		// spinner_layout2 row is inflated.
		if (row == null || !Integer.valueOf(position % 2).equals(row.getTag())) {
			if (position % 2 == 0) {
				row = this.activity.getLayoutInflater().inflate(R.layout.spinner_layout1, parent, false);
			} else {
				row = this.activity.getLayoutInflater().inflate(R.layout.spinner_layout2, parent, false);
			}
			row.setTag(position % 2);
		}
		final String name = this.items.get(position);
		final View imageView = row.findViewById(R.id.imagelocked);
		// Category rows never show the lock icon, even though they share the picture rows'
		// layouts.
		imageView.setVisibility(View.GONE);
		if (name != null) {
			final TextView textView = (TextView) row.findViewById(R.id.textname);
			if (textView != null) {
				String substring = name;
				// Names over 20 characters are cut to their first 20 plus "...", so a 25-character
				// name shows as 23 characters.
				if (name.length() > 20) {
					substring = name.substring(0, 20) + "...";
				}
				textView.setText(substring);
			}
		}
		return row;
	}
}
