/*
 * Base for the game's Robolectric tests. Before each test it clears the static fields of a fixed
 * list of classes, sends AsyncTask work to a paused executor and registers the menu music's
 * length. After each test it tears the activity down. Subclasses call start() to build and set up
 * GameActivity, then drive it with click, playPicture, tap and solve; each of these ends in
 * settle, so posted callbacks and queued tasks finish before the next assertion. board() reads the
 * puzzle back from the tile views' layout margins, and solve() plans the shortest sequence of taps
 * from that state.
 */
package com.welvetro.WorldSnapshots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.welvetro.WorldSnapshots.juego.TileView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Collection;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** Runs GameActivity as a player does: static state reset, background tasks and animations run on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Classes whose static fields would otherwise carry state from one test to the next in the
	 * same JVM. Each is looked up by name, so a name that does not resolve fails every test with
	 * ClassNotFoundException.
	 */
	private static final String[] STATE = {"auxiliares.GLOBALES", "auxiliares.google.Google", "auxiliares.welvetro.RMA",
			"com.welvetro.WorldSnapshots.menu.categorias.categorias", "com.google.android.gms.games.Games",
			"com.google.android.gms.games.snapshot.Snapshots", "com.google.firebase.database.DatabaseReference", "com.tapjoy.Tapjoy"};

	/**
	 * Background AsyncTask work waits here and runs only when settle calls runAll, so a test
	 * decides when loads and saves complete.
	 */
	protected final PausedExecutorService tasks = new PausedExecutorService();
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	/**
	 * Statics are cleared first so the activity built later starts from empty state, and the
	 * executor override must be in place before any AsyncTask is executed.
	 */
	@Before
	public final void resetState() throws Exception {
		for (String name : STATE) {
			reset(Class.forName(name));
		}
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// the menu music, from the raw resource, taken as an hour long: a short track looping floods the looper
		Context context = RuntimeEnvironment.getApplication();
		Uri music = Uri.parse("android.resource://" + context.getPackageName() + "/raw/backsound");
		// The second MediaInfo argument is a preparation delay of zero, so the player is prepared
		// at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, music), new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/**
	 * Walks every static, non-synthetic field of the class. Collections and maps are emptied in
	 * place, so even final ones are cleared. Other non-final references are set to null, and
	 * non-final primitives get false, 0L or 0. Final primitives and final non-collection
	 * references keep their values.
	 */
	private static void reset(Class<?> type) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			// Instance fields have no value to read without an object, so only statics are
			// touched.
			if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			// Lets private fields be read and written.
			field.setAccessible(true);
			Object value = field.get(null);
			if (value instanceof Collection) {
				((Collection<?>) value).clear();
			} else if (value instanceof Map) {
				((Map<?, ?>) value).clear();
			} else if (!Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
				field.set(null, null);
			} else if (!Modifier.isFinal(field.getModifiers())) {
				// The boxed value must suit the field's type: boolean takes false, long takes 0L,
				// and every other primitive is given the int 0.
				field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == long.class ? (Object) 0L : (Object) 0);
			}
		}
		// Recursion reaches nested classes at any depth, since they hold their own statics.
		for (Class<?> nested : type.getDeclaredClasses()) {
			reset(nested);
		}
	}

	@After
	public final void closeActivity() {
		// A test that never called start leaves controller null.
		if (controller != null) {
			// Running pause, stop and destroy in lifecycle order lets the activity's teardown
			// callbacks run before the next test resets the statics.
			controller.pause().stop().destroy();
		}
	}

	/** Launches the game and lets the intro, the sign-in and the cloud load run. */
	protected final GameActivity start() {
		// setup() takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// 3000 ms in 50 ms steps gives background tasks and delayed callbacks 60 rounds to finish.
		settle(3000);
		return activity;
	}

	/** A player who has done the tutorial and seen the ads notice. */
	protected final void returningPlayer() {
		// commit writes synchronously, so the activity built afterwards reads these values at
		// startup.
		gamedata().edit().putBoolean("tutorial", false).commit();
		settings().edit().putBoolean("cookies", true).commit();
	}

	/** Lets time pass: animations, posted callbacks and background tasks run. */
	protected final void settle(long millis) {
		// Each round first runs every queued background task, then advances the main looper 50 ms.
		// A result that a task posts to the main thread therefore runs in the same round, and work
		// the main thread queues is picked up in the next one. For example, settle(200) makes four
		// rounds and then a final drain.
		for (long t = 0; t < millis; t += 50) {
			tasks.runAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// The final pass drains anything still queued without moving the clock further.
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected final void click(int id) {
		// An id not in the activity's views gives null here, and performClick then fails with
		// NullPointerException.
		View view = activity.findViewById(id);
		view.performClick();
		settle(1000);
	}

	/** From the home menu: Play, the first category, its first picture, the new-game dialog's box (0 = as it opens), Jugar. */
	protected final void playPicture(int box) {
		click(R.id.bplay);
		click(R.id.select);
		click(R.id.bplaypicture);
		// The dialog that the picture button just opened is taken as the latest dialog shown.
		Dialog newGame = ShadowDialog.getLatestDialog();
		// A box of 0 leaves the dialog's boxes as they opened; any other id is checked before
		// Jugar is pressed.
		if (box != 0) {
			((CheckBox) newGame.findViewById(box)).setChecked(true);
		}
		newGame.findViewById(R.id.bjugar).performClick();
		settle(2000);
	}

	/** The pieces on the board: cell -> piece, -1 for the gap. */
	protected final int[] board() {
		ViewGroup espacio = (ViewGroup) activity.findViewById(R.id.espacio_juego);
		int tiles = 0;
		for (int i = 0; i < espacio.getChildCount(); i++) {
			tiles += espacio.getChildAt(i) instanceof TileView ? 1 : 0;
		}
		// One cell is the gap, so the side is the square root of tiles + 1. For example, 8 tiles
		// give round(sqrt(9)) = 3.
		int side = (int) Math.round(Math.sqrt(tiles + 1));
		int[] cells = new int[side * side];
		java.util.Arrays.fill(cells, -1);
		for (int i = 0; i < espacio.getChildCount(); i++) {
			if (espacio.getChildAt(i) instanceof TileView) {
				TileView tile = (TileView) espacio.getChildAt(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tile.getLayoutParams();
				// A tile's row is topMargin / height and its column is leftMargin / width, so
				// tiles must be placed by margins in whole tile sizes. With side 3, a tile at
				// topMargin 2h and leftMargin w lands in cell 2*3+1 = 7. Cells that no tile fills
				// keep -1.
				cells[params.topMargin / params.height * side + params.leftMargin / params.width] = tile.pieza;
			}
		}
		return cells;
	}

	/** Taps the piece that sits in the cell, as the player does. */
	protected final void tap(int cell) {
		ViewGroup espacio = (ViewGroup) activity.findViewById(R.id.espacio_juego);
		// The cell is first mapped to the piece it holds, then the TileView holding that piece is
		// clicked.
		int piece = board()[cell];
		for (int i = 0; i < espacio.getChildCount(); i++) {
			if (espacio.getChildAt(i) instanceof TileView && ((TileView) espacio.getChildAt(i)).pieza == piece) {
				espacio.getChildAt(i).performClick();
			}
		}
		// 200 ms lets the slide and its callbacks finish before the board is read again.
		settle(200);
	}

	/** Solves the board by tapping tiles, along a shortest path found by breadth-first search. */
	protected final void solve() {
		int[] start = board();
		int side = (int) Math.round(Math.sqrt(start.length));
		Map<String, String> previous = new HashMap<>();
		ArrayDeque<int[]> queue = new ArrayDeque<>();
		previous.put(Arrays.toString(start), null);
		queue.add(start);
		int[] solved = null;
		while (solved == null) {
			int[] cells = queue.poll();
			int gap = indexOf(cells, -1);
			boolean done = true;
			for (int i = 0; i < cells.length; i++) {
				// [0,1,2,3,4,5,6,7,-1] passes. In [0,1,2,3,4,5,6,-1,8], cell 7 is the gap and cell
				// 8 holds 8, so it passes too.
				done &= cells[i] == i || cells[i] == -1;
			}
			if (done) {
				solved = cells;
				break;
			}
			// The gap's four neighbours. Moving a neighbour into the gap swaps the two cells.
			for (int next : new int[]{gap - 1, gap + 1, gap - side, gap + side}) {
				// Out-of-range indices drop moves past the top or bottom edge. The row check drops
				// left and right moves that would wrap: with side 3 and the gap at 3, gap - 1 = 2
				// lies in row 0, so that move is skipped.
				if (next < 0 || next >= cells.length || (Math.abs(next - gap) == 1 && next / side != gap / side)) {
					continue;
				}
				int[] moved = cells.clone();
				moved[gap] = moved[next];
				moved[next] = -1;
				// States are marked when they are queued rather than when they are polled, so each
				// is enqueued once and the first solved state reached lies at the shortest
				// distance.
				if (!previous.containsKey(Arrays.toString(moved))) {
					previous.put(Arrays.toString(moved), Arrays.toString(cells));
					queue.add(moved);
				}
			}
		}
		ArrayList<Integer> taps = new ArrayList<>();
		String state = Arrays.toString(solved);
		// The walk stops at the start state, whose parent is null.
		while (previous.get(state) != null) {
			String before = previous.get(state);
			// In each state on the path, the gap sits where the tapped tile stood. If the gap at 7
			// is filled by tapping cell 8, the next state has its gap at 8. Inserting at the front
			// puts the taps in play order.
			taps.add(0, indexOf(parse(state), -1));
			state = before;
		}
		for (int cell : taps) {
			tap(cell);
		}
	}

	private static int[] parse(String cells) {
		// Reverses Arrays.toString: strips the brackets and splits on ", ".
		String[] parts = cells.substring(1, cells.length() - 1).split(", ");
		int[] out = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			out[i] = Integer.parseInt(parts[i]);
		}
		return out;
	}

	/**
	 * Returns the first index holding the value, or -1 when none does.
	 */
	private static int indexOf(int[] cells, int value) {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] == value) {
				return i;
			}
		}
		return -1;
	}

	protected final SharedPreferences gamedata() {
		Context context = RuntimeEnvironment.getApplication();
		// The preferences file named by the gamedata string resource, where the tests seed and
		// read the player's data, events and saved game.
		return context.getSharedPreferences(context.getString(R.string.gamedata), Context.MODE_PRIVATE);
	}

	protected final SharedPreferences settings() {
		// The default preferences, where settings such as puzzle size, blank location, numbers,
		// sound and the ads notice are kept.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}
}
