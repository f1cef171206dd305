/*
 * Checks that Conversiones.getTime writes seconds as zero-padded hours, minutes and seconds, for
 * example 36307 as 10:05:07.
 */
package auxiliares.tratamientodatos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionesTest {
	@Test
	public void secondsReadAsHoursMinutesAndSeconds() {
		assertEquals("00:00:09", Conversiones.getTime(9));
		assertEquals("00:01:30", Conversiones.getTime(90));
		assertEquals("10:05:07", Conversiones.getTime(36307));
	}
}
