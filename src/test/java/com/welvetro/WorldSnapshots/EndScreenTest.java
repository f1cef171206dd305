/*
 * Checks the end screen. A gold 3x3 game unlocks the picture's achievement and posts its time to
 * both 3x3 leaderboards without showing an interstitial. Records opens the gold leaderboard, and
 * continuing leads to screen 2 of the flipper. A tutorial game shows a filled interstitial and
 * leads home, and with noAds set no interstitial is created for the next game.
 */
package com.welvetro.WorldSnapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import auxiliares.GLOBALES;
import auxiliares.ads.Ad;

import com.google.android.gms.games.Games;

import org.junit.Test;

public class EndScreenTest extends AppTest {
	@Test
	public void goldPostsTheRecordsAndTheEndScreenLeadsBackToThePictures() {
		returningPlayer();
		start();
		playPicture(R.id.cboro);
		solve();
		settle(2000);
		// Widened to long and boxed as Long, so assertEquals compares it with the Long the
		// leaderboard returns.
		Long time = (long) GLOBALES.usuario.getLevel("c1p1").dimensions.get(0).time;
		assertTrue(Games.Achievements.isUnlocked("achievement_c1p1"));
		assertEquals(time, Games.Leaderboards.getScore("leaderboard_3x3"));
		assertEquals(time, Games.Leaderboards.getScore("leaderboard_gold_3x3"));
		assertFalse(Ad.interstitialAd.wasShown());
		assertEquals(View.GONE, activity.findViewById(R.id.rloffer).getVisibility());

		click(R.id.shareforcoins);
		// Sharing for coins starts no activity here, and the end screen reads 30 coins.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("30", ((TextView) activity.findViewById(R.id.endcoins)).getText().toString());
		click(R.id.brecords);
		assertEquals("leaderboard_gold_3x3", shadowOf(activity).getNextStartedActivityForResult().intent
				.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		click(R.id.bcontinuar);
		assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild());
	}

	@Test
	public void aLoadedInterstitialShowsAfterTheTutorialWhichLeadsHomeAndNoAdsLoadsNone() {
		// Without returningPlayer the tutorial flag is unset, so the first game started is the
		// tutorial; solve plays it the same way.
		start();
		Ad.interstitialAd.fill();
		solve();
		settle(2000);
		// The ad was filled before the game ended, so it is shown at the end.
		assertTrue(Ad.interstitialAd.wasShown());
		// only a gold game reaches the gold leaderboard
		assertNull(Games.Leaderboards.getScore("leaderboard_gold_3x3"));
		click(R.id.bcontinuar);
		assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild());

		GLOBALES.usuario.noAds = true;
		playPicture(0);
		// With noAds set, starting a game leaves no interstitial object at all.
		assertNull(Ad.interstitialAd);
	}
}
