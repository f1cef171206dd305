/*
 * Checks the menus. It covers category frames and buying a premium category, pictures opening in
 * turn and buying gold, the new-game dialog's box rules with free mode taking the settings,
 * records by size, and a custom picture that earns no medals. It also covers resuming a saved
 * game, setting a wallpaper, the help pages and tutorial, the store and share buttons, back
 * navigation with a double-back exit, and menu music following the sound setting. Helpers read
 * views by id, build grid items from adapters, pick items, seed levels and settings, and press a
 * buy dialog's accept button.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import auxiliares.GLOBALES;
import auxiliares.usuario.Dimension;
import auxiliares.usuario.Level;
import auxiliares.usuario.Usuario;

import com.welvetro.WorldSnapshots.juego.TileView;
import com.welvetro.WorldSnapshots.juego.tutorial;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MenusTest extends AppTest {
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private boolean enabled(int id) {
		return activity.findViewById(id).isEnabled();
	}

	private int screen() {
		return ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild();
	}

	private View item(int grid, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(grid);
		// Builds a new item view from the grid's adapter, with no view to reuse.
		return view.getAdapter().getView(position, null, view);
	}

	private void pick(int grid, int position) {
		((AdapterView<?>) activity.findViewById(grid)).performItemClick(item(grid, position), position, 0);
		settle(500);
	}

	private int frame(int position) {
		// The resource id the frame drawable was created from, used to tell the full, half and
		// empty frames apart.
		return shadowOf(item(R.id.gv_categorias, position).findViewById(R.id.iv_imagen).getBackground()).getCreatedFromResId();
	}

	private static void level(String key, int medals) {
		// Adds a level with the given medals and no played sizes.
		GLOBALES.usuario.adLevel(new Level(key, medals, new ArrayList<Dimension>()));
	}

	private void accept() {
		ShadowDialog.getLatestDialog().findViewById(R.id.acceptbuy).performClick();
		settle(500);
	}

	private void settingsOf(String size) {
		// The blank location "4" puts the gap at piece 0's corner, top left, and numbers are drawn
		// on the tiles.
		settings().edit().putString("key_puzzle_size", size).putString("key_blank_location", "4").putBoolean("key_numbers", true).commit();
	}

	/** size×size cells, the gap at piece 0's corner (top left = 4), numbers shown */
	private void assertBoardOfTheSettings(int size) {
		int[] cells = board();
		assertEquals(size * size, cells.length);
		for (int piece : cells) {
			assertTrue(piece != 0);
		}
		TileView tile = (TileView) ((ViewGroup) activity.findViewById(R.id.espacio_juego)).getChildAt(0);
		// Numbers are shown from 1, so piece p reads p + 1.
		assertEquals(String.valueOf(tile.pieza + 1), tile.getText().toString());
	}

	@Test
	public void premiumCategoryOpensOnceBought() {
		returningPlayer();
		start();
		level("c1p1", 3);
		level("c1p2", 3);
		level("c1p3", 3);
		GLOBALES.usuario.updateMonedas(999);
		click(R.id.bplay);
		// With c1p1 to c1p3 at three medals each, category 0 shows the full frame, category 1 the
		// half frame and category 2 the empty one.
		assertEquals(R.drawable.marco_completo, frame(0));
		assertEquals(R.drawable.marco_mitad, frame(1));
		assertEquals(R.drawable.marco_vacio, frame(2));
		assertEquals(View.VISIBLE, item(R.id.gv_categorias, 2).findViewById(R.id.marcopremium).getVisibility());

		pick(R.id.gv_categorias, 2);
		assertFalse(enabled(R.id.select));
		click(R.id.buycategoria);
		// 999 coins are not enough: the dialog shows the lack of coins, and accepting spends
		// nothing.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tvnotcoinscategoria).getVisibility());
		accept();
		assertEquals(999, GLOBALES.usuario.getMonedas());
		// the menu rebuilt after a game keeps the unbought category closed
		activity.onBackPressed();
		click(R.id.ibhelp);
		ShadowDialog.getLatestDialog().findViewById(R.id.tutorial).performClick();
		settle(2000);
		activity.onBackPressed();
		settle(2000);
		click(R.id.bplay);
		assertFalse(enabled(R.id.select));
		assertTrue(enabled(R.id.buycategoria));

		// 999 + 1 = 1000 coins buy the category and leave 0, so the category costs 1000.
		GLOBALES.usuario.updateMonedas(1);
		click(R.id.buycategoria);
		accept();
		Usuario saved = new Usuario(activity, "local_player");
		assertEquals(0, saved.getMonedas());
		assertTrue(saved.havePremium("wonders"));
		click(R.id.select);
		assertEquals("Pyramids", text(activity.findViewById(R.id.viewFlipper), R.id.tv_imagenes_selected));

		// a new start shows the categories in its own views
		controller.pause().stop().destroy();
		start();
		click(R.id.bplay);
		// After a restart, the category items are built with the new activity as their context.
		assertSame(activity, item(R.id.gv_categorias, 0).getContext());
	}

	@Test
	public void picturesOpenInTurnAndGoldIsBought() {
		returningPlayer();
		start();
		level("c1p1", 1);
		GLOBALES.usuario.updateMonedas(99);
		click(R.id.bplay);
		click(R.id.select);
		// With c1p1 at one medal, picture 1 opens but picture 2 stays closed.
		pick(R.id.gv_imagenes, 2);
		assertFalse(enabled(R.id.bplaypicture));
		pick(R.id.gv_imagenes, 1);
		assertTrue(enabled(R.id.bplaypicture));

		click(R.id.bbuyimage);
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tvnotcoinsgold).getVisibility());
		accept();
		assertNull(GLOBALES.usuario.getLevel("c1p2"));
		// 99 + 1 = 100 coins buy gold on c1p2 and leave 0, which gives it three medals and opens
		// picture 2.
		GLOBALES.usuario.updateMonedas(1);
		click(R.id.bbuyimage);
		accept();
		assertFalse(enabled(R.id.bbuyimage));
		Usuario saved = new Usuario(activity, "local_player");
		assertEquals(0, saved.getMonedas());
		assertEquals(3, saved.getLevel("c1p2").medals);
		pick(R.id.gv_imagenes, 2);
		assertTrue(enabled(R.id.bplaypicture));
	}

	@Test
	public void newGameBoxesAndFreeModeSettings() {
		returningPlayer();
		settingsOf("5");
		start();
		click(R.id.bplay);
		click(R.id.select);
		click(R.id.bplaypicture);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox bronce = (CheckBox) dialog.findViewById(R.id.cbbronce);
		CheckBox plata = (CheckBox) dialog.findViewById(R.id.cbplata);
		CheckBox oro = (CheckBox) dialog.findViewById(R.id.cboro);
		CheckBox free = (CheckBox) dialog.findViewById(R.id.cbfree);
		// Box rules: checking gold checks bronze and silver, unchecking silver clears gold, free
		// clears all three, and checking silver checks bronze and clears free.
		oro.setChecked(true);
		assertTrue(bronce.isChecked() && plata.isChecked());
		plata.setChecked(false);
		assertFalse(oro.isChecked());
		free.setChecked(true);
		assertFalse(bronce.isChecked() || plata.isChecked() || oro.isChecked());
		plata.setChecked(true);
		assertTrue(bronce.isChecked() && !free.isChecked());

		free.setChecked(true);
		dialog.findViewById(R.id.bjugar).performClick();
		settle(2000);
		assertBoardOfTheSettings(5);
	}

	@Test
	public void recordsOfAPictureBySize() {
		returningPlayer();
		start();
		ArrayList<Dimension> played = new ArrayList<>();
		// A 4x4 game of 75 seconds and 40 moves, shown below as 00:01:15 and 40 movs. The 3x3
		// size, never played, shows dashes.
		played.add(new Dimension(4, 75, 40));
		GLOBALES.usuario.adLevel(new Level("c1p2", 1, played));
		click(R.id.bplay);
		click(R.id.brecords);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinnerrecords)).setSelection(1);
		settle(500);
		AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.gv_records);
		String[] rows = new String[2];
		for (int i = 0; i < 2; i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			rows[i] = text(row, R.id.tv_rec_dim) + " " + text(row, R.id.tv_rec_time) + " " + text(row, R.id.tv_rec_movs);
		}
		assertArrayEquals(new String[]{"3x3 --:--:-- -- movs", "4x4 00:01:15 40 movs"}, rows);
	}

	@Test
	public void customPictureTakesTheSettingsNoMedals() throws Exception {
		returningPlayer();
		settingsOf("3");
		start();
		click(R.id.bcustom);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, asked.requestCode);
		assertEquals("image/*", ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		File file = new File(activity.getCacheDir(), "mine.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 200x200 PNG in the cache directory stands as the picked image.
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		settle(3000);
		assertBoardOfTheSettings(3);
		solve();
		settle(2000);
		assertEquals(View.GONE, activity.findViewById(R.id.llhistory).getVisibility());
		// A custom picture hides the history panel and saves no level.
		assertEquals(0, new Usuario(activity, "local_player").levels.size());
	}

	@Test
	public void savedGameIsShownAndResumed() {
		returningPlayer();
		start();
		Button saved = (Button) activity.findViewById(R.id.bsaved);
		assertFalse(saved.isEnabled());
		assertEquals(activity.getString(R.string.noguardado), saved.getText().toString());
		playPicture(R.id.cbplata);
		int[] cells = board();
		int gap = 0;
		while (cells[gap] != -1) {
			gap++;
		}
		// Slides the gap's neighbour in the same row of the 3x3 board, one move.
		tap(gap % 3 == 0 ? gap + 1 : gap - 1);
		// Five seconds of play are carried into the saved game's time.
		settle(5000);
		int[] left = board();
		activity.onBackPressed();
		settle(1000);
		// a new game of a picture opened and cancelled leaves the saved one as it was
		click(R.id.bplaypicture);
		ShadowDialog.getLatestDialog().findViewById(R.id.bcancel).performClick();
		settle(1000);
		activity.onBackPressed();
		activity.onBackPressed();
		settle(1000);
		saved = (Button) activity.findViewById(R.id.bsaved);
		assertTrue(saved.isEnabled());
		assertEquals("Paris-Cities", saved.getText().toString());

		click(R.id.bsaved);
		// The dialog's root view, for reading its texts.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.bplayloaded).getRootView();
		assertEquals("Picture: Paris", text(dialog, R.id.tvpicture));
		assertEquals("Category: Cities", text(dialog, R.id.tvcategoria));
		assertEquals("Moves: 1", text(dialog, R.id.tvgamemovs));
		assertEquals("Time goal: 00:01:00", text(dialog, R.id.tvplatetime));
		assertTrue(text(dialog, R.id.tvgametime).matches("Game time: 00:00:0[5-9]"));
		dialog.findViewById(R.id.bplayloaded).performClick();
		settle(2000);
		assertArrayEquals(left, board());
		assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tvmovimientos));
		// The chronometer's base shows the five seconds already played carried over.
		long played = SystemClock.elapsedRealtime() - ((Chronometer) activity.findViewById(R.id.cronometro)).getBase();
		assertTrue(played >= 5000);
	}

	@Test
	public void wallpaperOfAGoldOrTheSamplePicture() {
		returningPlayer();
		start();
		level("c1p2", 3);
		click(R.id.bwallpaper);
		Spinner categories = (Spinner) activity.findViewById(R.id.spinnercategorias);
		Spinner pictures = (Spinner) activity.findViewById(R.id.spinnerimagenes);
		View set = activity.findViewById(R.id.bsetwallpaper);
		// The sample picture is selected first and can be set.
		assertEquals(activity.getString(R.string.imagenmuestra), pictures.getSelectedItem().toString());
		assertTrue(set.isEnabled());

		// Category entry 1 lists Paris first, which has no gold, so setting is disabled. Picture
		// entry 1 is c1p2, given three medals above, which enables it.
		categories.setSelection(1);
		settle(500);
		assertEquals("Paris", pictures.getSelectedItem().toString());
		assertFalse(set.isEnabled());
		pictures.setSelection(1);
		settle(500);
		assertTrue(set.isEnabled());

		click(R.id.bsetwallpaper);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.set_wallpaper), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(500);
		// Accepting sets a system wallpaper bitmap.
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void helpPagesAndStartsTheTutorial() {
		returningPlayer();
		start();
		click(R.id.ibhelp);
		Dialog help = ShadowDialog.getLatestDialog();
		ViewFlipper pages = (ViewFlipper) help.findViewById(R.id.viewFlipperInst);
		help.findViewById(R.id.next).performClick();
		help.findViewById(R.id.next).performClick();
		// The page labels follow the flipper: only the shown page's label is enabled.
		assertTrue(help.findViewById(R.id.tvinst3).isEnabled());
		assertFalse(help.findViewById(R.id.tvinst1).isEnabled());
		help.findViewById(R.id.previus).performClick();
		assertEquals(1, pages.getDisplayedChild());
		assertTrue(help.findViewById(R.id.tvinst2).isEnabled());
		assertFalse(help.findViewById(R.id.tvinst3).isEnabled());
		help.findViewById(R.id.ibexithelp).performClick();
		assertFalse(help.isShowing());

		click(R.id.ibhelp);
		help = ShadowDialog.getLatestDialog();
		help.findViewById(R.id.tutorial).performClick();
		settle(2000);
		assertFalse(help.isShowing());
		// The tutorial option starts a tutorial game.
		assertTrue(activity.game instanceof tutorial);
	}

	@Test
	public void moreAppsAndShare() {
		returningPlayer();
		start();
		click(R.id.ibmore);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/dev"));

		click(R.id.bshare);
		// Sharing first asks for storage permission with request code 1 and opens no chooser. Once
		// the permission is granted, the chooser starts.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(activity).getNextStartedActivity().getAction()));
		String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
		shadowOf(activity.getApplication()).grantPermissions(storage);
		activity.onRequestPermissionsResult(1, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void backGoesUpAndTwiceOnHomeExits() {
		returningPlayer();
		start();
		click(R.id.bwallpaper);
		activity.onBackPressed();
		assertEquals(0, screen());
		click(R.id.bplay);
		click(R.id.select);
		activity.onBackPressed();
		assertEquals(1, screen());
		activity.onBackPressed();
		assertEquals(0, screen());

		activity.onBackPressed();
		// The first back on home only shows the exit toast.
		assertEquals(activity.getString(R.string.pulseparasalir), ShadowToast.getTextOfLatestToast());
		settle(3500);
		// After 3.5 s the first back has lapsed, so this back counts as a first one again and does
		// not finish.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// checkExit throws, so System.exit raises SecurityException instead of ending the JVM;
		// checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException();
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			activity.onBackPressed();
		} catch (SecurityException exit) {
			// System.exit trapped
		} finally {
			// The previous manager is restored even when the exit is trapped.
			System.setSecurityManager(before);
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuMusicFollowsTheSoundSetting() {
		returningPlayer();
		start();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.sounds.reproductormenu).getState());

		// the settings screen over the menu: the sound turned off there
		click(R.id.bsettings);
		// Pausing, turning sound off and resuming plays out a return from the settings screen.
		controller.pause();
		settings().edit().putBoolean("key_sound", false).commit();
		controller.resume();
		settle(500);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.sounds.reproductormenu).getState());
	}
}
