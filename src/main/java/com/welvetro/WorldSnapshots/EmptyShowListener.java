/*
 * Dialog show listener whose onShow does nothing, so showing the dialog triggers no extra work.
 */
package com.welvetro.WorldSnapshots;

import android.content.DialogInterface;

final class EmptyShowListener implements DialogInterface.OnShowListener
{
	private final GameActivity activity;

	EmptyShowListener(GameActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void onShow(DialogInterface dialog)
	{
	}
}
