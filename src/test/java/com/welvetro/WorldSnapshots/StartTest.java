/*
 * Starts the app with no saved player and then with a returning one. A new player ends up as
 * local_player inside the tutorial game with its instructions shown. A returning player gets
 * currentScreen 0 with the play button visible.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import auxiliares.GLOBALES;

import com.welvetro.WorldSnapshots.juego.tutorial;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void newPlayerGoesThroughSignInToTheTutorial() {
		start();
		assertNotNull(GLOBALES.usuario);
		assertEquals("local_player", GLOBALES.usuario.userId);
		assertTrue(activity.game instanceof tutorial);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvinstrucciones).getVisibility());
	}

	@Test
	public void returningPlayerReachesTheHomeMenu() {
		returningPlayer();
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bplay).getVisibility());
		assertEquals(0, GLOBALES.currentScreen);
	}
}
