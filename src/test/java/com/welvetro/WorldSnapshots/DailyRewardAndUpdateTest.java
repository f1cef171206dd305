/*
 * Checks the daily reward and the update notice. Returning to the menu on a new day shows a dialog
 * and saves one more of each of two helps, and a second return that day gives nothing. A
 * VersionCode of 10 in the database shows no notice, while 11 and 12 do. The notice's positive
 * button opens the app URL and its negative button only closes it.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import auxiliares.usuario.Usuario;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DailyRewardAndUpdateTest extends AppTest {
	/**
	 * Plays a picture with the dialog's boxes as they open, goes back to the menu and lets 2 s
	 * pass.
	 */
	private void playAndBack() {
		playPicture(0);
		activity.onBackPressed();
		settle(2000);
	}

	@Test
	public void backAtTheMenuOnANewDayGivesTheDailyReward() {
		returningPlayer();
		start();
		// Before any return to the menu, the saved player has no help at index 0.
		assertNull(new Usuario(activity, "local_player").getAyuda(0));
		playAndBack();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Usuario saved = new Usuario(activity, "local_player");
		assertEquals(1, saved.getAyuda(0).amount);
		assertEquals(1, saved.getAyuda(1).amount);

		ShadowDialog.getLatestDialog().dismiss();
		playAndBack();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, new Usuario(activity, "local_player").getAyuda(0).amount);

		// Moving the last reward time back 25 hours (90,000,000 ms) makes the next return count as
		// a new day.
		gamedata().edit().putLong("recompensa_diaria_time", System.currentTimeMillis() - 25 * 3600000L).commit();
		playAndBack();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		saved = new Usuario(activity, "local_player");
		assertEquals(2, saved.getAyuda(0).amount);
		assertEquals(2, saved.getAyuda(1).amount);
	}

	@Test
	public void aNewerVersionCodeShowsTheUpdateNotice() {
		returningPlayer();
		start();
		DatabaseReference version = FirebaseDatabase.getInstance().getReference("VersionCode");
		version.setValue(10);
		settle(100);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		version.setValue(11);
		settle(100);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		assertFalse(notice.isShowing());
		// The started intent's data is the app_url string.
		assertEquals(activity.getString(R.string.app_url), shadowOf(activity).getNextStartedActivity().getDataString());

		version.setValue(12);
		settle(100);
		notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(100);
		assertFalse(notice.isShowing());
		// The negative button starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
