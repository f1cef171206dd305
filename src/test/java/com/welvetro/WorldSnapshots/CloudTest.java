/*
 * Checks the Play Games snapshot named "savedgame". Saving after a game writes the player's data
 * and a medal-count description to it. A conflict at load or save is settled by the newer copy. A
 * newer cloud copy replaces the device's copy, while an older one from another device asks the
 * player first. A declined sign-in leads to offline play that later starts keep. seed puts a JSON
 * copy built by data either into the snapshot or into the "datalocal_player" preference.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;

import auxiliares.GLOBALES;
import auxiliares.usuario.Usuario;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CloudTest extends AppTest {
	private static Snapshot cloud() {
		// Opens the snapshot, creating it if absent, and blocks on await for the result.
		return Games.SnapshotsApi.open(null, "savedgame", true).await().getSnapshot();
	}

	/** The player's data with these coins, saved at that time by that device. */
	static String data(int coins, long lastSave, String device) {
		// For example, data(50, 1000, "other") gives
		// {"monedas":50,"lastsave":1000,"iddevice":"other"}.
		return "{\"monedas\":" + coins + ",\"lastsave\":" + lastSave + ",\"iddevice\":\"" + device + "\"}";
	}

	/** A copy of the player's data with these coins, saved at that time by that device, in the cloud or on the device. */
	private void seed(boolean inCloud, int coins, long lastSave, String device) throws Exception {
		String data = data(coins, lastSave, device);
		if (inCloud) {
			Snapshot snapshot = cloud();
			snapshot.getSnapshotContents().writeBytes(data.getBytes());
			// Committing writes the contents, so the game's next open of "savedgame" reads them.
			Games.SnapshotsApi.commitAndClose(null, snapshot, new SnapshotMetadataChange.Builder().setDescription("").build());
		} else {
			gamedata().edit().putString("datalocal_player", data).commit();
		}
	}

	private static ProgressDialog lastProgressDialog() {
		ProgressDialog last = null;
		// Keeps the last ProgressDialog among all dialogs shown, or null when there is none.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			last = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : last;
		}
		return last;
	}

	@Test
	public void eachSaveWritesTheCloudCopyWithTheMedalCounts() throws Exception {
		returningPlayer();
		start();
		playPicture(R.id.cbplata);
		solve();
		settle(2000);
		Snapshot snapshot = cloud();
		assertEquals(GLOBALES.usuario.getData(), new String(snapshot.getSnapshotContents().readFully()));
		// After a single silver game, the description is snapshot_desc formatted with 0, 1 and 1.
		assertEquals(activity.getString(R.string.snapshot_desc, 0, 1, 1), snapshot.getMetadata().getDescription());
	}

	@Test
	public void aConflictInTheCloudIsSettledByTheNewerCopyOnLoadAndOnSave() throws Exception {
		returningPlayer();
		long now = System.currentTimeMillis();
		seed(true, 50, now, "other");
		// The conflicting copy holds 70 coins and a time 60000 ms later than the stored 50-coin
		// copy; the loaded 70 shows the later copy wins.
		Snapshots.conflict("savedgame", data(70, now, "other").getBytes(), now + 60000);
		start();
		assertEquals(70, GLOBALES.usuario.getMonedas());

		// This conflict is timed 0, older than the game's own data, so after the save the cloud
		// must hold the player's current data rather than 90 coins.
		Snapshots.conflict("savedgame", data(90, now, "other").getBytes(), 0);
		playPicture(R.id.cbplata);
		solve();
		settle(2000);
		assertEquals(GLOBALES.usuario.getData(), new String(cloud().getSnapshotContents().readFully()));
	}

	@Test
	public void aNewerCloudCopyReplacesTheDevicesAndAnOlderOneFromElsewhereAsks() throws Exception {
		returningPlayer();
		long now = System.currentTimeMillis();
		// The device copy is one second older and holds 10 coins; the cloud copy holds 50 and came
		// from another device. The newer cloud copy must replace the player in memory and on the
		// device.
		seed(false, 10, now - 1000, "this");
		seed(true, 50, now, "other");
		start();
		assertEquals(50, GLOBALES.usuario.getMonedas());
		assertEquals(50, new Usuario(activity, "local_player").getMonedas());

		controller.pause().stop().destroy();
		// Now the device copy is an hour newer than the cloud's, so the start asks which to keep
		// instead of replacing it.
		seed(false, 10, now + 3600000, "this");
		start();
		// The progress dialog's context wraps the newly started activity, not the destroyed one.
		assertSame(activity, ((ContextWrapper) lastProgressDialog().getContext()).getBaseContext());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.load_dialog_tittle), shadowOf(ask).getTitle());
		// Accepting loads the 50-coin cloud copy over the newer device copy.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(500);
		assertEquals(50, GLOBALES.usuario.getMonedas());
		assertEquals(50, new Usuario(activity, "local_player").getMonedas());
	}

	@Test
	public void aDeclinedSignInPlaysOfflineAndTheNextStartSkipsGoogle() {
		returningPlayer();
		start();
		// Delivers a cancelled result for request code 9001. The player is then "0", and
		// datosconexion is saved as 2; 1 is only the default for the read.
		activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		settle(1000);
		assertEquals("0", GLOBALES.usuario.userId);
		assertEquals(2, gamedata().getInt("datosconexion", 1));

		controller.pause().stop().destroy();
		// Clearing the user makes the next start build it again from the saved choice.
		GLOBALES.usuario = null;
		start();
		assertEquals("0", GLOBALES.usuario.userId);
	}
}
