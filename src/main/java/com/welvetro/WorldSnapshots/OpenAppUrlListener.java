/*
 * Dialog button handler that closes the dialog, then opens the URL from the app_url string
 * resource through an ACTION_VIEW intent, whichever button was pressed.
 */
package com.welvetro.WorldSnapshots;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenAppUrlListener implements DialogInterface.OnClickListener
{
	private final GameActivity activity;

	public OpenAppUrlListener(GameActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int v)
	{
		dialog.dismiss();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_url)));
		activity.startActivity(browserIntent);
	}
}
