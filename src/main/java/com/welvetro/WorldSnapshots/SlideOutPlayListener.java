package com.welvetro.WorldSnapshots;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import auxiliares.GLOBALES;

import com.welvetro.WorldSnapshots.menu.jugar.jugar;

/**
 * On click, slides the given view out. When the slide ends, it clears the saved game from
 * preferences, starts play with the current game image and dismisses the dialog shortly after.
 */
final class SlideOutPlayListener implements View.OnClickListener
{
	private final GameActivity activity;
	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	private final View view;

	SlideOutPlayListener(GameActivity mainActivity, SharedPreferences.Editor mainEditor, Dialog mainDialog, View mainView)
	{
		super();
		activity = mainActivity;
		editor = mainEditor;
		dialog = mainDialog;
		view = mainView;
	}

	@Override
	public final void onClick(View v)
	{
		final Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_out_dialog);
		slide.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public final void onAnimationStart(Animation animation)
			{

			}

			@Override
			public final void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public final void onAnimationEnd(Animation animation)
			{
				// The savedgame entry is cleared and committed synchronously before play starts.
				editor.putString("savedgame", "");
				editor.remove("savedgame");
				editor.commit();

				// The dismiss is posted 10 ms later on this thread, so jugar.play below runs
				// before the dialog closes.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public final void run()
					{
						dialog.dismiss();
					}
				}, 10);

				jugar.play(activity, activity.menuView, GLOBALES.partida.imagen);
			}
		});

        view.startAnimation(slide);
		// Fill-after keeps the view at its slid-out position when the animation ends instead of
		// snapping back.
		slide.setFillAfter(true);
	}
}
