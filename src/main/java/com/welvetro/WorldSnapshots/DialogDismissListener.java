/*
 * Dialog button handler that closes whichever dialog raised the click, no matter which button was
 * pressed.
 */
package com.welvetro.WorldSnapshots;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{
	private final GameActivity activity;

	public DialogDismissListener(GameActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int v)
	{
		dialog.dismiss();
	}
}
