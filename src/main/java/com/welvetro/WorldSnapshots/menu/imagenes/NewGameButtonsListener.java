/*
 * Handles clicks on the new-game dialog's buttons by sliding the dialog view out and picking, from
 * the clicked view's id, the listener that runs when the slide-out animation ends. The play button
 * gets a NewGamePlayListener and every other id gets a NewGameCancelListener. Both are built with
 * this object, so they can reach the owner, activity, checkboxes, image value and dialog view
 * stored here.
 */
package com.welvetro.WorldSnapshots.menu.imagenes;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

final class NewGameButtonsListener implements View.OnClickListener {
	final imagenes owner;
	final GameActivity activity;
	final CheckBox cbFree;
	final CheckBox cbOro;
	final CheckBox cbPlata;
	final int imagen;
	final View dialogView;

	NewGameButtonsListener(final imagenes owner, final GameActivity activity, final CheckBox cbFree, final CheckBox cbOro, final CheckBox cbPlata, final int imagen, final View dialogView) {
		this.owner = owner;
		this.activity = activity;
		this.cbFree = cbFree;
		this.cbOro = cbOro;
		this.cbPlata = cbPlata;
		this.imagen = imagen;
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(final View view) {
		final Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_out_dialog);
		Animation.AnimationListener animationListener = null;
		// Any id other than bjugar counts as cancel, so a new button added to the dialog falls
		// through to NewGameCancelListener unless it gets its own case.
		switch (view.getId()) {
			case R.id.bjugar:
				animationListener = new NewGamePlayListener(this);
				break;
			default:
				animationListener = new NewGameCancelListener(this);
				break;
		}
		loadAnimation.setAnimationListener(animationListener);
		this.dialogView.startAnimation(loadAnimation);
		// Fill-after keeps the dialog in its slid-out end state instead of snapping back into view
		// once the animation completes.
		loadAnimation.setFillAfter(true);
	}
}
