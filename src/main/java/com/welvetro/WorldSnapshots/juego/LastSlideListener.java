/*
 * Ends the puzzle's final tile slide: when that slide animation finishes, the moved tile is taken
 * out of the play area and the whole board is faded out. The fade is handed to
 * BoardFadeOutListener, which carries on once the board has disappeared.
 */
package com.welvetro.WorldSnapshots.juego;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

final class LastSlideListener implements Animation.AnimationListener {
	final juego owner;
	final GameActivity activity;

    final TileView tile;

    LastSlideListener(juego owner, GameActivity activity, TileView tile) {
        this.owner = owner;
		this.activity = activity;
        this.tile = tile;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewById(R.id.espacio_juego);
        // The tile is a separate child of the play area, not part of the board view, so it would
        // not fade with the board unless removed here.
        relativeLayout.removeView(tile);
        Animation out = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out);
        out.setAnimationListener(new BoardFadeOutListener(owner, this.activity));
        owner.boardView.startAnimation(out);
        // Keeps the board in its faded end state after the animation instead of letting it snap
        // back to fully visible.
        out.setFillAfter(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
