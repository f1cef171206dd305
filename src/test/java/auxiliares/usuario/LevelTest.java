/*
 * Tests Level: a best time and best moves are kept for each board size in size order, medals can
 * only rise, and the JSON round trip keeps every field.
 */
package auxiliares.usuario;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class LevelTest {
	@Test
	public void recordsKeepTheBestTimeAndMovesOfEachSizeInSizeOrder() {
		Level level = new Level("c1p1", 0, new ArrayList<Dimension>());
		level.updateDimension(new Dimension(5, 300, 200));
		level.updateDimension(new Dimension(3, 60, 40));
		level.updateDimension(new Dimension(4, 120, 90));
		level.updateDimension(new Dimension(3, 80, 30));
		// Size 3 was played three times: the best time, 50, and the best moves, 30, come from
		// different games and are kept separately.
		level.updateDimension(new Dimension(3, 50, 45));

		assertEquals(3, level.dimensions.size());
		assertEquals(3, level.dimensions.get(0).dimension);
		assertEquals(4, level.dimensions.get(1).dimension);
		assertEquals(5, level.dimensions.get(2).dimension);
		assertEquals(50, level.dimensions.get(0).time);
		assertEquals(30, level.dimensions.get(0).moves);
	}

	@Test
	public void medalsOnlyRiseAndTheGainIsReturned() {
		Level level = new Level("c1p1", 1, new ArrayList<Dimension>());
		// Going from 1 to 3 returns the gain of 2; a later 2 gains 0 and leaves 3.
		assertEquals(2, level.updateMedalla(3));
		assertEquals(0, level.updateMedalla(2));
		assertEquals(3, level.medals);
	}

	@Test
	public void aLevelSurvivesItsJson() {
		Level level = new Level("c1p1", 2, new ArrayList<Dimension>());
		level.updateDimension(new Dimension(4, 95, 70));
		Level read = new Level(level.getData());
		assertEquals("c1p1", read.id);
		assertEquals(2, read.medals);
		assertEquals(1, read.dimensions.size());
		assertEquals(4, read.dimensions.get(0).dimension);
		assertEquals(95, read.dimensions.get(0).time);
		assertEquals(70, read.dimensions.get(0).moves);
	}
}
