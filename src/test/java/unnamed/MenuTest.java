/*
 * Three steps in name order on one game: the start path and the first-run record 1, then settings,
 * then help and about from the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start and the main menu's settings, help and about screens. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	@Test
	public void step1StartsThroughLoadingIntroAndSplash() {
		Play.start(null);
		// Play.start gathers every state it passes through before the main menu; -4, -19 and -5
		// are expected among them.
		assertTrue(Play.statesSeen.contains(new Integer(-4)));
		assertTrue(Play.statesSeen.contains(new Integer(-19)));
		assertTrue(Play.statesSeen.contains(new Integer(-5)));
		assertEquals(-6, GameScreen.state);
		// First run: volume 6, vibrate on, no hero unlocked.
		assertArrayEquals(new byte[] {6, 1, 0}, Play.record(1));
	}

	@Test
	public void step2SettingsChangeVolumeAndVibrationAndSave() {
		Play.press(Play.RIGHT, 2);
		Play.press(Play.SELECT);
		assertEquals(2, GameScreen.state);
		Play.press(Play.RIGHT);
		Play.press(Play.DOWN);
		Play.press(Play.LEFT);
		assertFalse(BattleScene.vibrate);
		Play.press(Play.LEFT_SOFT);
		assertEquals(-6, GameScreen.state);
		// One press right raises the volume from 6 to 8 and left on the next row turns vibrate
		// off; leaving with the left soft key writes both to record 1.
		assertArrayEquals(new byte[] {8, 0, 0}, Play.record(1));
	}

	@Test
	public void step3HelpAndAboutPageThroughTheirTexts() {
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		assertEquals(1, GameScreen.state);
		int pages = GameScreen.dialogBox.getPageCount();
		assertTrue(pages > 1);
		Play.press(Play.RIGHT);
		assertEquals(1, GameScreen.pageIndex);
		// From page 1, two presses left pass page 0 and wrap to the last page.
		Play.press(Play.LEFT, 2);
		assertEquals(pages - 1, GameScreen.pageIndex);
		Play.press(Play.RIGHT_SOFT);
		assertEquals(-6, GameScreen.state);
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		assertEquals(4, GameScreen.state);
		assertEquals(0, GameScreen.pageIndex);
		Play.press(Play.RIGHT_SOFT);
		assertEquals(-6, GameScreen.state);
	}
}
