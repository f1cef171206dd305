/*
 * Feeds wallpaperPictureInfo entries to the picture spinner. The closed spinner uses
 * ArrayAdapter's default row, which shows each entry's toString, that is, its title. Drop-down
 * rows alternate between two layouts by position parity, recycling a row only when its tag
 * matches. Each drop-down row sets the entry's lock or unlock drawable as the icon's background
 * and shows a shortened title.
 */
package com.welvetro.WorldSnapshots.menu.wallpaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;

public final class ImagenAdapter extends ArrayAdapter<wallpaperPictureInfo> {
	ArrayList<wallpaperPictureInfo> items = null;
	private Activity activity;

	public ImagenAdapter(final Activity activity, final ArrayList<wallpaperPictureInfo> items) {
		super(activity, R.layout.spinner_item2, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public final View getDropDownView(final int position, View row, final ViewGroup parent) {
		// A row is reused only when its tag matches the parity of the position. Otherwise the
		// alternate layout is inflated and tagged.
		if (row == null || !Integer.valueOf(position % 2).equals(row.getTag())) {
			if (position % 2 == 0) {
				row = activity.getLayoutInflater().inflate(R.layout.spinner_layout1, parent, false);
			} else {
				row = activity.getLayoutInflater().inflate(R.layout.spinner_layout2, parent, false);
			}
			row.setTag(position % 2);
		}
		final wallpaperPictureInfo picture = items.get(position);
		if (picture != null) {
			final ImageView imageView = (ImageView) row.findViewById(R.id.imagelocked);
			final TextView textView = (TextView) row.findViewById(R.id.textname);
			if (imageView != null) {
				// imageRes holds the lock or unlock drawable chosen by Wallpaper.populateList, not
				// the wallpaper image itself.
				imageView.setBackgroundResource(picture.imageRes);
			}
			if (textView != null) {
				String substring = picture.title;
				// Titles longer than 20 characters become their first 20 plus "...".
				if (picture.title.length() > 20) {
					substring = picture.title.substring(0, 20) + "...";
				}
				textView.setText(substring);
			}
		}
		return row;
	}
}
