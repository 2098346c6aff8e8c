package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A new game plays the whole tutorial: dialogs, tips, the moves it asks for, equipping the given
 * gem, training with the given gold, the boss; then the hub, and the hero is unlocked.
 */
public class TutorialTest {

	@Test
	public void aNewGamePlaysTheTutorialToTheHub() {
		// null save data starts a new game on the tutorial map 7.
		Play.start(null);
		Play.press(Play.SELECT, 2);
		Play.press(Play.SELECT);
		assertEquals(-7, GameScreen.state);
		assertEquals(7, BattleScene.mapId);
		BattleScene scene = (BattleScene)Play.field("battleScene");
		boolean sawDialog = false;
		boolean sawTip = false;
		// One action per pass. The loop ends when state -7 is left, or after 3000 passes.
		for (int i = 0; i < 3000 && GameScreen.state == -7; i++) {
			// Phase 45 is a dialog and 47 a tip. Both are closed with SELECT after 7 frames.
			if (scene.phase == 45 || scene.phase == 47) {
				sawDialog |= scene.phase == 45;
				sawTip |= scene.phase == 47;
				Play.frames(7);
				Play.press(Play.SELECT);
			} else if (scene.phase == 63) {
				Play.frames(1);
			} else if (GameScreen.battleStep == 3) {
				Play.press(Play.RIGHT);
			} else if (GameScreen.battleStep == 16) {
				// Status, bag, the given gem into the first slot, and back into the battle.
				Play.press(Play.RIGHT_SOFT);
				Play.press(Play.SELECT);
				Play.press(Play.DOWN);
				Play.press(Play.SELECT, 3);
				Play.press(Play.RIGHT_SOFT, 2);
			} else if (GameScreen.battleStep == 19) {
				// Status, skill training three times, and back.
				Play.press(Play.RIGHT_SOFT);
				Play.press(Play.DOWN);
				Play.press(Play.SELECT);
				Play.press(Play.SELECT, 10);
				Play.press(Play.RIGHT_SOFT, 3);
			} else {
				StoryBattleTest.fightStep(scene);
			}
		}
		assertTrue(sawDialog && sawTip);
		assertEquals(-14, GameScreen.state);
		// battleStep is -1 once the tutorial is over.
		assertEquals(-1, GameScreen.battleStep);
		Play.frames(5);
		// Bit 0 of record 1 byte 2 marks the hero unlocked, checked 5 frames into the hub.
		assertEquals(1, Play.record(1)[2] & 1);
		assertEquals(0, Play.screen.charTiers[0]);
		assertEquals(1, GameScreen.charLevels[0]);
		assertNotNull(Play.record(2));
	}
}
