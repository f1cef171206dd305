/*
 * Tests two notices on the home menu. The ads notice's neutral button stores "cookies" as true in
 * settings. The rate dialog, for a returning player with six saved levels, is not shown again on a
 * same-day restart, shows once its last-shown time is a day old, and opens the app's store page
 * when rate is tapped.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;

import auxiliares.welvetro.RMA;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NoticesTest extends AppTest {
	@Test
	public void theFirstMenuShowsTheAdsNoticeAndOkRemembersIt() {
		gamedata().edit().putBoolean("tutorial", false).commit();
		start();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.avisogoogle), shadowOf(notice).getMessage());
		notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle(500);
		assertTrue(settings().getBoolean("cookies", false));
	}

	/** The rate dialog when it shows, else null. */
	private static Dialog rateDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, so any other showing dialog also gives null, since it
		// lacks the rate button.
		return dialog.isShowing() && dialog.findViewById(R.id.rma_rate_button) != null ? dialog : null;
	}

	/** The app started again in a new process. */
	private void restart() {
		controller.pause().stop().destroy();
		// The flag is static, so it outlives the destroyed activity within the test JVM; clearing
		// it makes the next start behave like a new process.
		RMA.dialogShown = false;
		start();
	}

	@Test
	public void theRateDialogShowsOnceADayAfterFiveLevelsAndRateOpensTheStore() {
		returningPlayer();
		gamedata().edit().putString("datalocal_player", "{\"niveles\":[\"{}\",\"{}\",\"{}\",\"{}\",\"{}\",\"{}\"]}").commit();
		start();
		Dialog rate = rateDialog();
		rate.findViewById(R.id.rma_cancel_button).performClick();
		settle(1000);
		assertFalse(rate.isShowing());

		restart();
		assertNull(rateDialog());

		SharedPreferences apprater = activity.getSharedPreferences("apprater", 0);
		// Moves the stored last-shown time back by 86400000 ms, one day, so the next start counts
		// a day as passed.
		apprater.edit().putLong("last_rma", apprater.getLong("last_rma", 0) - 86400000L).commit();
		restart();
		rateDialog().findViewById(R.id.rma_rate_button).performClick();
		assertEquals("market://details?id=com.welvetro.WorldSnapshots", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(apprater.getBoolean("dontshowagain", false));
	}
}
