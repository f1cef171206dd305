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
	public final View getView(final int n, final View view, final ViewGroup viewGroup) {
		return super.getView(n, view, viewGroup);
	}

	@Override
	public final View getDropDownView(final int n, View inflate, final ViewGroup viewGroup) {
		if (inflate == null || !Integer.valueOf(n % 2).equals(inflate.getTag())) {
			if (n % 2 == 0) {
				inflate = this.activity.getLayoutInflater().inflate(R.layout.spinner_layout1, viewGroup, false);
			} else {
				inflate = this.activity.getLayoutInflater().inflate(R.layout.spinner_layout2, viewGroup, false);
			}
			inflate.setTag(n % 2);
		}
		final String s = this.items.get(n);
		final View imageView = inflate.findViewById(R.id.imagelocked);
		imageView.setVisibility(View.GONE);
		if (s != null) {
			final TextView textView = (TextView) inflate.findViewById(R.id.textname);
			if (textView != null) {
				String substring = s;
				if (s.length() > 20) {
					substring = String.valueOf(s.substring(0, 20)) + "...";
				}
				textView.setText(substring);
			}
		}
		return inflate;
	}
}
