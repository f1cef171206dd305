/*
 * Checks the sliding board. A new game is shuffled, unsolved and solvable. Only a piece beside the
 * gap slides and counts a move. Coins follow the medal boxes and the time goal. Each help spends
 * one use and acts on the board, and with none left nothing changes. Boards are read through
 * board(), with -1 for the gap.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import auxiliares.Ayudas.Reordenar;
import auxiliares.Ayudas.Vision;
import auxiliares.GLOBALES;
import auxiliares.usuario.Usuario;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JuegoTest extends AppTest {
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts pieces away from their own index; the gap is not counted.
	 */
	private static int misplaced(int[] cells) {
		int count = 0;
		for (int i = 0; i < cells.length; i++) {
			count += cells[i] != i && cells[i] != -1 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void aShuffledBoardIsSolvableAndNotSolved() {
		returningPlayer();
		start();
		playPicture(0);
		int[] cells = board();
		assertTrue(misplaced(cells) > 0);
		// solvable: the parity of the permutation (the gap as the last piece) equals the parity of the gap's distance from its corner
		int side = (int) Math.round(Math.sqrt(cells.length));
		int inversions = 0;
		int gap = 0;
		for (int i = 0; i < cells.length; i++) {
			// The gap is treated as the largest piece, n - 1, so inversions are counted over a
			// full permutation.
			int a = cells[i] == -1 ? cells.length - 1 : cells[i];
			gap = cells[i] == -1 ? i : gap;
			for (int j = i + 1; j < cells.length; j++) {
				inversions += a > (cells[j] == -1 ? cells.length - 1 : cells[j]) ? 1 : 0;
			}
		}
		// Taxicab distance from the bottom-right corner. On 3x3 with the gap at 0, the distance is
		// 4, so the inversions must be even.
		int distance = (side - 1 - gap / side) + (side - 1 - gap % side);
		assertEquals(distance % 2, inversions % 2);
	}

	@Test
	public void onlyAPieceBesideTheGapSlidesAndCountsAMove() {
		returningPlayer();
		start();
		playPicture(0);
		int[] before = board();
		int side = (int) Math.round(Math.sqrt(before.length));
		int gap = 0;
		while (before[gap] != -1) {
			gap++;
		}
		int far = gap % side == 0 ? gap + 2 : gap - 2;
		// A cell not beside the gap; the tap must leave the board and the move count unchanged.
		tap(far);
		assertArrayEquals(before, board());
		assertEquals("0", text(R.id.tvmovimientos));

		// The neighbour in the same row: right of the gap when it is in column 0, left of it
		// otherwise.
		int beside = gap % side == 0 ? gap + 1 : gap - 1;
		tap(beside);
		int[] after = board();
		assertEquals(before[beside], after[gap]);
		assertEquals(-1, after[beside]);
		assertEquals("1", text(R.id.tvmovimientos));
	}

	@Test
	public void medalsFollowTheTimeGoalAndTheNumbers() {
		returningPlayer();
		start();
		playPicture(R.id.cbplata);
		solve();
		settle(2000);
		// A silver game solved within the goal pays 20 coins.
		assertEquals("20", text(R.id.endcoins));

		activity.findViewById(R.id.bcontinuar).performClick();
		settle(2000);
		click(R.id.bplaypicture);
		// performClick toggles the gold box on for the next game.
		ShadowDialog.getLatestDialog().findViewById(R.id.cboro).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bjugar).performClick();
		// 61 seconds pass before solving, over a minute, and the game pays 10. The saved total is
		// then 20 + 10 = 30.
		settle(61000);
		solve();
		settle(2000);
		assertEquals("10", text(R.id.endcoins));
		assertEquals(30, new Usuario(activity, "local_player").getMonedas());
	}

	@Test
	public void eachHelpSpendsOneAndDoesItsWorkAndNoneLeftChangesNothing() throws Exception {
		returningPlayer();
		start();
		// Gives the player one Vision and one Reordenar before the game.
		GLOBALES.usuario.updateAyuda(new Vision(1));
		GLOBALES.usuario.updateAyuda(new Reordenar(1));
		playPicture(0);
		ViewGroup espacio = (ViewGroup) activity.findViewById(R.id.espacio_juego);

		activity.findViewById(R.id.ibvision).performClick();
		// Vision puts an ImageView over the board as its last child and spends the one use; 3.5 s
		// later it is gone.
		assertTrue(espacio.getChildAt(espacio.getChildCount() - 1) instanceof ImageView);
		assertEquals("0", text(R.id.tvvision));
		settle(3500);
		// The exact-class check lets a TileView or any other subclass be the last child.
		assertFalse(espacio.getChildAt(espacio.getChildCount() - 1).getClass() == ImageView.class);

		int[] before = board();
		activity.findViewById(R.id.ibreordenar).performClick();
		settle(100);
		// two swaps, each putting a piece home (one may put its partner home too)
		assertTrue(misplaced(board()) <= misplaced(before) - 2);
		assertEquals("0", text(R.id.tvreordenar));
		Usuario saved = new Usuario(activity, "local_player");
		assertEquals(0, saved.getAyuda(0).amount);
		assertEquals(0, saved.getAyuda(1).amount);

		int[] now = board();
		activity.findViewById(R.id.ibreordenar).performClick();
		settle(100);
		assertArrayEquals(now, board());
		// With no Reordenar left, only the sin_ayudas toast appears.
		assertEquals(activity.getString(R.string.sin_ayudas), ShadowToast.getTextOfLatestToast());
		// the game's own board is unchanged too: the saved game holds what is shown
		activity.onBackPressed();
		JSONArray kept = new JSONObject(gamedata().getString("savedgame", "")).getJSONArray("tablero");
		for (int i = 0; i < now.length; i++) {
			// The saved board stores the gap as n - 1, the same numbering the solvability check
			// uses.
			assertEquals(now[i] == -1 ? now.length - 1 : now[i], kept.getInt(i));
		}
	}
}
