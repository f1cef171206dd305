/*
 * Checks quest events. Events set in the database or arriving as push messages are saved under
 * "eventos" in gamedata and listed at the next start. An event passed in the launching intent
 * opens the list. An event ending within the hour counts down only in the list opened last.
 * Started events advance by type and board size, and their rewards are claimed once, while ended
 * events either wait to be claimed or drop out. evento builds the JSON an event travels as, saved
 * stores events as a session would, and row and count read the latest dialog's list.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import auxiliares.evento.MyFirebaseInstanceIDService;
import auxiliares.evento.MyFirebaseMessagingService;
import auxiliares.usuario.Usuario;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class EventsTest extends AppTest {
	/**
	 * Milliseconds in a day.
	 */
	static final long DAY = 86400000L;

	/** An event as the database or a push message carries it, running from a second ago for the given time. */
	static String evento(int id, String type, int amount, int size, long left, String reward) {
		// Starts a second before now, so the event is already running, and ends at now + left. A
		// negative left, such as -1000, makes an event that ended a second ago.
		long now = System.currentTimeMillis();
		return "{\"id\":" + id + ",\"titulo\":\"Quest " + type + "\",\"type\":\"" + type + "\",\"cantidad\":" + amount + ",\"dimensiones\":" + size
				+ ",\"inicializacion\":" + (now - 1000) + ",\"finalizacion\":" + (now + left)
				+ ",\"recompensa\":{\"type\":\"" + reward + "\",\"cantidad\":5}}";
	}

	/** Events kept from an earlier session, as the game saves them. */
	void saved(String... events) {
		JSONArray list = new JSONArray();
		for (String e : events) {
			list.put(e);
		}
		// Each event goes into the array as a JSON string, not as an object, so the stored value
		// is {"eventos":["{...}",...]}.
		gamedata().edit().putString("eventos", "{\"eventos\":" + list + "}").commit();
	}

	/** The events dialog's row, as the player sees it. */
	View row(int index) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listevent);
		// With no view to reuse, each call builds a new row view from the adapter.
		return list.getAdapter().getView(index, null, list);
	}

	int count() {
		return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listevent)).getAdapter().getCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eventsFromTheDatabaseAreSavedAndLoadedAtTheNextStart() {
		returningPlayer();
		start();
		FirebaseDatabase.getInstance().getReference(activity.getString(R.string.event))
				.setValue("{\"c1-7\":" + evento(7, "puzles", 2, 3, 2 * DAY, "monedas") + "}");
		settle(100);
		controller.pause().stop().destroy();
		// Clearing the database before the restart means the event listed next can only come from
		// what was saved.
		FirebaseDatabase.getInstance().getReference(activity.getString(R.string.event)).setValue(null);

		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ibquest).getVisibility());
		click(R.id.ibquest);
		View row = row(0);
		assertEquals("Quest puzles", text(row, R.id.event_item_title));
		assertEquals("Solve 2 puzzles of 3x3 or bigger. Reward: 5 coins", text(row, R.id.event_item_description));
		assertEquals(View.VISIBLE, row.findViewById(R.id.evento_item_start).getVisibility());
		// Two days minus the second already gone reads as 1 day and 23 hours.
		assertEquals("1 days and 23 hours left", text(row, R.id.event_item_time));
	}

	@Test
	public void pushedEventsAreSavedAndALaunchWithThemOpensTheEvents() throws Exception {
		returningPlayer();
		start();
		Bundle data = new Bundle();
		data.putString("Evento-8", evento(8, "oros", 1, 3, DAY, "diamantes"));
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
		// Saved events are strings inside the array, so each is parsed again.
		JSONObject saved = new JSONObject(new JSONObject(gamedata().getString("eventos", "")).getJSONArray("eventos").getString(0));
		assertEquals(8, saved.getInt("id"));
		assertEquals("oros", saved.getString("type"));
		// an event with no reward is saved too
		data.clear();
		// The regex cuts from the "recompensa" key to the end and closes the object with "}".
		data.putString("Evento-10", evento(10, "puzles", 1, 3, DAY, "").replaceFirst(",\"recompensa\".*", "}"));
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
		assertEquals(2, new JSONObject(gamedata().getString("eventos", "")).getJSONArray("eventos").length());
		controller.pause().stop().destroy();

		// The launching intent carries an event under the key "Evento-9", as a push message's
		// extra would.
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("Evento-9", evento(9, "bronces", 2, 4, DAY, "vision"));
		controller = Robolectric.buildActivity(GameActivity.class, launch).setup();
		activity = controller.get();
		settle(3000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The two pushed events come first, and the launch event follows as row 2.
		assertEquals("Quest oros", text(row(0), R.id.event_item_title));
		assertEquals("Quest puzles", text(row(1), R.id.event_item_title));
		assertEquals("Win 2 bronze medals in puzzles of 4x4 or bigger. Reward: 5 Vision helps", text(row(2), R.id.event_item_description));
	}

	@Test
	public void anEventEndingWithinTheHourCountsDownOnlyInTheLastOpenedList() {
		returningPlayer();
		// Ends 1800000 ms (30 minutes) from now, which is within the hour, so time left shows as
		// hh:mm:ss.
		saved(evento(3, "puzles", 1, 3, 1800000, "monedas"));
		start();
		click(R.id.ibquest);
		View first = row(0);
		ShadowDialog.getLatestDialog().dismiss();
		click(R.id.ibquest);
		// The row from the first list, which is now dismissed, keeps its text while the reopened
		// list's row counts down to 00:29:5x.
		String stopped = text(first, R.id.event_item_time);
		settle(2000);
		assertEquals(stopped, text(first, R.id.event_item_time));
		assertTrue(text(row(0), R.id.event_item_time).matches("00:29:5\\d"));
	}

	@Test
	public void aStartedEventAdvancesWithAGameAndItsRewardIsClaimedOnce() {
		returningPlayer();
		saved(evento(1, "oros", 1, 3, DAY, "monedas"));
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ibquest).getVisibility());
		click(R.id.ibquest);
		// Clicking a running event's row starts it.
		row(0).performClick();
		playPicture(R.id.cboro);
		solve();
		settle(2000);
		activity.findViewById(R.id.bcontinuar).performClick();
		settle(2000);

		click(R.id.ibquest);
		View row = row(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.evento_item_recompensa).getVisibility());
		row.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, activity.findViewById(R.id.ibquest).getVisibility());
		// 30 coins for the gold game plus the reward of 5 give 35.
		assertEquals(35, new Usuario(activity, "local_player").getMonedas());
	}

	@Test
	public void gamesAdvanceEventsByTypeAndSizeAndEndedOnesWaitToBeClaimedOrDropOut() {
		returningPlayer();
		// The saved player already has event 6 at 1/1 and event 7 at 0/1. Both events have ended,
		// so 6 waits to be claimed and 7 drops out, leaving 6 of the 7 events listed.
		gamedata().edit().putString("datalocal_player", "{\"progresoeventos\":[{\"id\":6,\"progreso\":1,\"objetivo\":1},"
				+ "{\"id\":7,\"progreso\":0,\"objetivo\":1}]}").commit();
		saved(evento(1, "puzles", 1, 3, DAY, "reordenar"), evento(2, "movimientos", 1000, 3, DAY, "monedas"),
				evento(3, "bronces", 1, 3, DAY, "diamantes"), evento(4, "oros", 1, 3, DAY, "monedas"),
				evento(5, "puzles", 1, 4, DAY, "monedas"), evento(6, "platas", 1, 3, -1000, "vision"),
				evento(7, "puzles", 1, 3, -1000, "monedas"));
		start();
		// The list is reopened before each start, and the five running events are started in turn.
		for (int i = 0; i < 5; i++) {
			click(R.id.ibquest);
			row(i).performClick();
		}
		assertEquals(6, count());
		// Row 5 is the ended event 6, finished and showing its reward.
		assertEquals(View.VISIBLE, row(5).findViewById(R.id.evento_item_recompensa).getVisibility());
		playPicture(R.id.cbplata);
		solve();
		settle(2000);
		activity.findViewById(R.id.bcontinuar).performClick();
		settle(2000);

		click(R.id.ibquest);
		int moves = new Usuario(activity, "local_player").getLevel("c1p1").dimensions.get(0).moves;
		// A silver 3x3 game counts its moves toward 1000, gives no gold toward row 3, and is too
		// small for the 4x4 puzzles event in row 4.
		assertEquals(moves + "/1000 moves", text(row(1), R.id.event_item_progress));
		assertEquals("0/1 gold medals", text(row(3), R.id.event_item_progress));
		assertEquals("0/1 puzzles", text(row(4), R.id.event_item_progress));
		// Each claim removes its row, so indices 0, 1 and 3 in turn pick event 1 (puzzles, help
		// reward), event 3 (bronze, 5 diamonds) and event 6 (the ended silver one, help reward).
		for (int i : new int[]{0, 1, 3}) {
			row(i).performClick();
			click(R.id.ibquest);
		}
		assertEquals(3, count());
		Usuario saved = new Usuario(activity, "local_player");
		assertEquals(5, saved.getDiamantes());
		assertEquals(6, saved.getAyuda(0).amount);
		assertEquals(6, saved.getAyuda(1).amount);
	}

	@Test
	public void aRefreshedTokenIsLogged() {
		FirebaseInstanceId.getInstance().startSync();
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
		String token = FirebaseInstanceId.getInstance().getToken();
		// The first log entry under the tag "ControlWelvetro" names the refreshed token.
		assertEquals("Refreshed token: " + token, ShadowLog.getLogsForTag("ControlWelvetro").get(0).msg);
	}
}
