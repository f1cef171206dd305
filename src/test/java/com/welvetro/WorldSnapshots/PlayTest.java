/*
 * Plays the picture behind the cboro button to its solution as a returning player and checks that
 * the end screen shows 30 coins and the history panel. It then reloads the stored player to
 * confirm that level c1p1 holds three medals, a size-3 record with some moves, and 30 coins.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import auxiliares.usuario.Level;
import auxiliares.usuario.Usuario;

import org.junit.Test;

public class PlayTest extends AppTest {
	@Test
	public void aCategoryPictureSolvedWinsMedalsCoinsAndARecord() {
		returningPlayer();
		start();
		playPicture(R.id.cboro);
		solve();
		settle(2000);

		assertEquals("30", ((TextView) activity.findViewById(R.id.endcoins)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llhistory).getVisibility());
		Usuario saved = new Usuario(activity, "local_player");
		Level level = saved.getLevel("c1p1");
		assertNotNull(level);
		assertEquals(3, level.medals);
		assertEquals(3, level.dimensions.get(0).dimension);
		assertTrue(level.dimensions.get(0).moves > 0);
		assertEquals(30, saved.getMonedas());
	}
}
