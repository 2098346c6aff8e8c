package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** "More games" shows its screen, and the left soft key there ends the game. */
public class MoreGamesTest {

	@Test
	public void moreGamesEndsTheGameOnTheLeftSoftKey() {
		Play.start(null);
		// One right from the first row reaches more games (-9).
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		assertEquals(-9, GameScreen.state);
		Play.press(Play.LEFT_SOFT);
		assertTrue(Play.ended());
	}
}
