package com.welvetro.WorldSnapshots.menu.imagenes;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

final class ImagenesClosure9 implements View.OnClickListener {
	final imagenes owner;
	final GameActivity activity;
	final CheckBox bganar;
	final CheckBox bfavoritvoan;
	final CheckBox bgoptions;
	final int index;
	final View vistaviewimagen;

	ImagenesClosure9(final imagenes owner, final GameActivity activity, final CheckBox bganar, final CheckBox bfavoritvoan, final CheckBox bgoptions, final int index, final View vistaviewimagen) {
		this.owner = owner;
		this.activity = activity;
		this.bganar = bganar;
		this.bfavoritvoan = bfavoritvoan;
		this.bgoptions = bgoptions;
		this.index = index;
		this.vistaviewimagen = vistaviewimagen;
	}

	@Override
	public final void onClick(final View view) {
		final Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_out_dialog);
		Animation.AnimationListener animationListener = null;
		switch (view.getId()) {
			case R.id.bjugar:
				animationListener = new ImagenesClosure9x1(this);
				break;
			default:
				animationListener = new ImagenesClosure9x2(this);
				break;
		}
		loadAnimation.setAnimationListener(animationListener);
		this.vistaviewimagen.startAnimation(loadAnimation);
		loadAnimation.setFillAfter(true);
	}
}
