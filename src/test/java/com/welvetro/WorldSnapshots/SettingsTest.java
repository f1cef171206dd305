/*
 * Opens the settings screen from the home menu of a signed-in returning player and checks the
 * Google entry. Its title flips between logout and login, achievements and leaderboards start
 * their Google intents and turn off when signed out, and signing in again adopts a newer cloud
 * save. The test then changes sound, puzzle size, blank location and numbers, and checks their
 * effect back in the menu and on a free puzzle.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ListView;

import auxiliares.GLOBALES;

import com.google.android.gms.games.snapshot.Snapshots;
import com.welvetro.WorldSnapshots.juego.TileView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {
	/**
	 * Settings activity built from the intent the menu starts; pref and tapPref both work on it.
	 */
	private PreferencesActivity prefs;

	private Preference pref(int key) {
		return prefs.findPreference(prefs.getString(key));
	}

	/** Clicks the setting's row; a list setting then picks its entry. */
	private void tapPref(int key, int entry) {
		ListView list = prefs.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows match by identity with the Preference object, and every row is scanned even
			// after a match.
			if (list.getAdapter().getItem(i) == pref(key)) {
				list.performItemClick(null, i, i);
			}
		}
		settle(500);
		if (entry >= 0) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
			settle(500);
		}
	}

	@Test
	public void settingsAreStoredAndUsedAndGoogleEntriesFollowSignIn() {
		returningPlayer();
		start();
		assertTrue(activity.sounds.reproductormenu.isPlaying());
		click(R.id.bsettings);
		// Robolectric only records started activities, so the settings screen is built from that
		// intent by hand.
		ActivityController<PreferencesActivity> settingsScreen = Robolectric.buildActivity(PreferencesActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		prefs = settingsScreen.get();
		controller.pause();
		settle(500);

		assertEquals(prefs.getString(R.string.logout), pref(R.string.key_google).getTitle());
		assertTrue(pref(R.string.key_google_archivments).isEnabled());
		tapPref(R.string.key_google_archivments, -1);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(prefs).getNextStartedActivityForResult().intent.getAction());
		tapPref(R.string.key_google_leaderboards, -1);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(prefs).getNextStartedActivityForResult().intent.getAction());
		tapPref(R.string.key_google, -1);
		assertEquals(prefs.getString(R.string.login), pref(R.string.key_google).getTitle());
		assertFalse(pref(R.string.key_google_leaderboards).isEnabled());
		// signing in again loads the cloud copy, a conflict settled by the newer one
		long later = System.currentTimeMillis() + 3600000;
		Snapshots.conflict("savedgame", CloudTest.data(70, later, "other").getBytes(), later);
		tapPref(R.string.key_google, -1);
		assertEquals(prefs.getString(R.string.logout), pref(R.string.key_google).getTitle());
		assertTrue(pref(R.string.key_google_leaderboards).isEnabled());
		// 70 is the coin count in the later cloud copy.
		assertEquals(70, GLOBALES.usuario.getMonedas());

		tapPref(R.string.key_sound, -1);
		// Entry 0 of puzzle size yields the 9-cell, 3 by 3 board checked below.
		tapPref(R.string.key_puzzle_size, 0);
		tapPref(R.string.key_blank_location, 3);
		tapPref(R.string.key_numbers, -1);
		settingsScreen.pause().stop().destroy();
		// After settings close, the menu resumes and the toggled sound setting keeps its music
		// stopped.
		controller.resume();
		settle(500);
		assertFalse(activity.sounds.reproductormenu.isPlaying());

		playPicture(R.id.cbfree);
		int[] cells = board();
		assertEquals(9, cells.length);
		for (int piece : cells) {
			assertTrue(piece != 0);
		}
		TileView tile = (TileView) ((ViewGroup) activity.findViewById(R.id.espacio_juego)).getChildAt(0);
		assertEquals(String.valueOf(tile.pieza + 1), tile.getText().toString());
	}
}
