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
	public final View getView(final int n, final View view, final ViewGroup viewGroup) {
		return super.getView(n, view, viewGroup);
	}

	@Override
	public final View getDropDownView(final int n, View inflate, final ViewGroup viewGroup) {
		if (inflate == null || !Integer.valueOf(n % 2).equals(inflate.getTag())) {
			if (n % 2 == 0) {
				inflate = activity.getLayoutInflater().inflate(R.layout.spinner_layout1, viewGroup, false);
			} else {
				inflate = activity.getLayoutInflater().inflate(R.layout.spinner_layout2, viewGroup, false);
			}
			inflate.setTag(n % 2);
		}
		final wallpaperPictureInfo wallpaperPictureInfo = items.get(n);
		if (wallpaperPictureInfo != null) {
			final ImageView imageView = (ImageView) inflate.findViewById(R.id.imagelocked);
			final TextView textView = (TextView) inflate.findViewById(R.id.textname);
			if (imageView != null) {
				imageView.setBackgroundResource(wallpaperPictureInfo.imageRes);
			}
			if (textView != null) {
				String substring = wallpaperPictureInfo.title;
				if (wallpaperPictureInfo.title.length() > 20) {
					substring = String.valueOf(wallpaperPictureInfo.title.substring(0, 20)) + "...";
				}
				textView.setText(substring);
			}
		}
		return inflate;
	}
}
