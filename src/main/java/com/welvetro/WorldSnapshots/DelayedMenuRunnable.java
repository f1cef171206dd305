package com.welvetro.WorldSnapshots;

/**
 * Zeroes GameActivity.backPressCount when run; it holds no other state.
 */
final class DelayedMenuRunnable implements Runnable
{
	private final GameActivity activity;

	DelayedMenuRunnable(GameActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void run()
	{
		// Resets the activity's pending-exit flag after the delay
		activity.backPressCount = 0;
	}
}
