package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Exit asks first; confirming leads to the closing screen, whose right soft key ends the game. */
public class ExitTest {

	@Test
	public void exitAsksThenEndsTheGame() {
		Play.start(null);
		// Left, then select, opens the exit question (-8); right soft goes back to the menu.
		Play.press(Play.LEFT);
		Play.press(Play.SELECT);
		assertEquals(-8, GameScreen.state);
		Play.press(Play.RIGHT_SOFT);
		assertEquals(-6, GameScreen.state);
		Play.press(Play.SELECT);
		// This time the question is confirmed, leading to the closing screen (-9).
		Play.press(Play.SELECT);
		assertEquals(-9, GameScreen.state);
		Play.press(Play.RIGHT_SOFT);
		assertTrue(Play.ended());
	}
}
