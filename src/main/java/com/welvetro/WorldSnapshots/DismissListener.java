/*
 * Click handler that dismisses the dialog given to its constructor, whichever view was clicked, so
 * one instance can serve several buttons.
 */
package com.welvetro.WorldSnapshots;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener
{
	private final GameActivity activity;
	private final Dialog dialog;

	DismissListener(GameActivity mainActivity, Dialog mainDialog)
	{
		super();
		activity = mainActivity;
		dialog = mainDialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
