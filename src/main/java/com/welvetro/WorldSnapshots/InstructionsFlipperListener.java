package com.welvetro.WorldSnapshots;

import android.app.Dialog;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Drives a paged instructions dialog. Each click moves the flipper one page back or forward with
 * sliding animations, then leaves exactly one of four page indicators in the dialog enabled.
 */
final class InstructionsFlipperListener implements View.OnClickListener
{
	private final GameActivity activity;
	private final ViewFlipper flipper;
	private final Dialog dialog;

	InstructionsFlipperListener(GameActivity mainActivity, ViewFlipper mainFlipper, Dialog mainDialog)
	{
		super();
		activity = mainActivity;
		flipper = mainFlipper;
		dialog = mainDialog;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			// Only the view with id previus goes back, with the new page coming in from the left;
			// any other view sharing this listener advances, with the page coming in from the
			// right.
			case R.id.previus:
				flipper.setInAnimation(GameActivity.inFromLeftAnimation());
				flipper.setOutAnimation(activity.outToRightAnimation());
				flipper.showPrevious();
				break;

			default:
				flipper.setInAnimation(GameActivity.inFromRightAnimation());
				flipper.setOutAnimation(activity.outToLeftAnimation());
				flipper.showNext();
				break;
		}

		final View tv1 = dialog.findViewById(R.id.tvinst1);
		final View tv2 = dialog.findViewById(R.id.tvinst2);
		final View tv3 = dialog.findViewById(R.id.tvinst3);
		final View tv4 = dialog.findViewById(R.id.tvinst4);

		// Child 1 enables tv2, child 2 enables tv3 and child 3 enables tv4; child 0 or any other
		// index falls to the default and enables tv1.
		switch (flipper.getDisplayedChild())
		{
			case 1:
				tv1.setEnabled(false);
				tv2.setEnabled(true);
				tv3.setEnabled(false);
				tv4.setEnabled(false);
				break;

			case 2:
				tv1.setEnabled(false);
				tv2.setEnabled(false);
				tv3.setEnabled(true);
				tv4.setEnabled(false);
				break;

			case 3:
				tv1.setEnabled(false);
				tv2.setEnabled(false);
				tv3.setEnabled(false);
				tv4.setEnabled(true);
				break;

			default:
				tv1.setEnabled(true);
				tv2.setEnabled(false);
				tv3.setEnabled(false);
				tv4.setEnabled(false);
				break;
		}
	}
}
