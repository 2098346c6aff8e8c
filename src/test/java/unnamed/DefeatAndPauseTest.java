/*
 * Two steps run in name order on one game: step1 starts it, reaches the hub and fights, and step2
 * goes on from the hub that step1 leaves it on.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Status and pause from the battle, "return to base" saving, and a lost battle. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefeatAndPauseTest {

	// Stage 1 at the difficulty that many presses of down pick in the popup.
	static void enterStageOne(int difficulty) {
		Play.openStageMap();
		Play.press(Play.SELECT);
		Play.press(Play.DOWN, difficulty);
		Play.press(Play.SELECT);
		assertEquals(-7, GameScreen.state);
	}

	@Test
	public void step1StatusAndPauseReturnToTheBattleAndReturnToBaseSaves() {
		// Volume 6, vibrate on and the first hero's unlock bit set.
		Play.start(new byte[] {6, 1, 1});
		// Three selects lead from the main menu through character select to the hub (-14).
		Play.press(Play.SELECT, 3);
		enterStageOne(0);
		Play.press(Play.RIGHT_SOFT);
		assertEquals(-11, GameScreen.state);
		Play.press(Play.SELECT);
		assertEquals(-18, GameScreen.state);
		Play.press(Play.RIGHT_SOFT);
		Play.press(Play.RIGHT_SOFT);
		assertEquals(-7, GameScreen.state);
		Play.press(Play.LEFT_SOFT);
		assertEquals(-6, GameScreen.state);
		Play.press(Play.SELECT);
		assertEquals(-7, GameScreen.state);
		assertTrue(BattleScene.running);
		BattleScene scene = (BattleScene)Play.field("battleScene");
		// At most 100 fight steps, so a battle with no kill fails the assertion instead of
		// hanging.
		for (int i = 0; i < 100 && BattleScene.killCount == 0; i++) {
			StoryBattleTest.fightStep(scene);
		}
		assertTrue(BattleScene.killCount > 0);
		// The pause menu stops the battle, so no later blow adds gold.
		Play.press(Play.LEFT_SOFT);
		int gold = GameScreen.gold;
		Play.press(Play.DOWN, 3);
		Play.press(Play.SELECT);
		assertEquals(-8, GameScreen.state);
		Play.press(Play.SELECT);
		assertEquals(-14, GameScreen.state);
		assertFalse(GameScreen.inGame);
		byte[] save = Play.record(2);
		// Bytes 15..18 of the save slot hold the gold big-endian, as bytesToInt reads them.
		assertEquals(gold, DrawUtil.bytesToInt(new byte[] {save[15], save[16], save[17], save[18]}));
	}

	@Test
	public void step2AHeroThatDoesNotFightFallsAndGoesBackWithoutTheStage() {
		enterStageOne(2);
		assertEquals(2, BattleScene.difficulty);
		// Up to 400 presses right without fighting; true only when the -32 menu appeared.
		assertTrue(Play.fallAndGoBack(400));
		assertEquals(-7, GameScreen.state);
		assertEquals(42, ((BattleScene)Play.field("battleScene")).phase);
		assertTrue(BattleScene.lost);
		Play.press(Play.LEFT_SOFT);
		assertEquals(-14, GameScreen.state);
		// The lost stage leaves the first hero's tier at 0, while record 2 is still written.
		assertEquals(0, Play.screen.charTiers[0]);
		assertNotNull(Play.record(2));
	}
}
