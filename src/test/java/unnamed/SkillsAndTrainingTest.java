/*
 * Five steps share one game session, which only step 1 starts, and they run in name order. Each
 * later step relies on the battle, energy and bag state that the earlier ones leave behind. The
 * helpers read the game's private message list and battle scene through Play.field. said looks for
 * an exact match among the messages.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Skills, armour and drops inside a challenge battle; challenge mode 1 won, mode 0 lost. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SkillsAndTrainingTest {

	static boolean said(String text) {
		String[] messages = (String[])Play.field("messages");
		for (int i = 0; i < messages.length; i++) {
			if (text.equals(messages[i])) {
				return true;
			}
		}
		return false;
	}

	static BattleScene scene() {
		return (BattleScene)Play.field("battleScene");
	}

	@Test
	public void step1ASkillIsRefusedWithoutEnergyAndTheArmourLastsItsTimeOnce() {
		Play.start(new byte[] {6, 1, 1});
		Play.press(Play.SELECT, 3);
		// A bag whose gem row 0 is full, for the pickup in step 3.
		for (int i = 0; i < HudData.bag[0].length; i++) {
			HudData.bag[0][i].grade = 1;
		}
		Play.frames(15);
		Play.press(Play.DOWN, 3);
		Play.press(Play.SELECT);
		Play.press(Play.DOWN);
		Play.press(Play.SELECT, 2);
		// Reaching state -7 with trainingMode 1 shows the menu keys opened challenge one at zero
		// energy.
		assertEquals(-7, GameScreen.state);
		assertEquals(1, BattleScene.trainingMode);
		assertEquals(0, GameScreen.energy);
		// With no energy, skill 1 is refused, and the refusal shows up as item name 9 among the
		// messages.
		Play.digit(1);
		assertTrue(said(GameStrings.itemNamesAlt[9]));
		// The hero stands at the start, where no wave has come yet.
		assertEquals(1, BattleScene.bonuses[8]);
		Play.digit(7);
		assertEquals(9, HudData.player.state);
		assertEquals(GameScreen.battleChar + 3, HudData.player.type);
		// Waiting timeBudget plus bonuses[7] frames lets the armour run out, which returns the
		// hero to state 1 and its base type.
		Play.frames(BattleScene.timeBudget + BattleScene.bonuses[7]);
		assertEquals(1, HudData.player.state);
		assertEquals(GameScreen.battleChar, HudData.player.type);
		// bonuses[8] allows one armour use, so this second press is refused and the hero stays in
		// state 1.
		Play.digit(7);
		assertEquals(1, HudData.player.state);
		assertTrue(said(GameStrings.itemNamesAlt[10]));
	}

	@Test
	public void step2ASkillSpendsTheEnergyTheArmourRegained() {
		int energy = GameScreen.energy;
		// This holds only if energy built up during step 1's armour time.
		assertTrue(energy >= BattleScene.SKILL2_COST);
		Play.digit(3);
		assertEquals(energy - BattleScene.SKILL2_COST, GameScreen.energy);
	}

	@Test
	public void step3AGemPickupIntoAFullBagSaysSo() {
		// A type 41 actor spawned on the hero is picked up within three frames. Row 0 is full from
		// step 1, so the full-bag tip shows and row 1 stays empty, while the type 42 pickup does
		// land in row 1.
		scene().spawnEnemy(-1, (short)41, HudData.player.x, HudData.player.y, 0, 0);
		Play.frames(3);
		assertTrue(said(GameStrings.tutorialMessages[4]));
		assertEquals(0, HudData.bag[1][0].grade);
		scene().spawnEnemy(-1, (short)42, HudData.player.x, HudData.player.y, 0, 0);
		Play.frames(3);
		assertTrue(HudData.bag[1][0].grade > 0);
	}

	@Test
	public void step4ChallengeOneWonSetsItsStarAndPays() {
		StoryBattleTest.fight(8000);
		assertEquals(43, scene().phase);
		assertTrue(Play.screen.flags[0]);
		// The win message ends with 500, and after leaving, gold is unchanged while
		// BattleScene.bonus holds 500.
		assertTrue(said(GameStrings.challengeTexts[2] + GameStrings.challengeTexts[3] + 500));
		int gold = GameScreen.gold;
		Play.press(Play.LEFT_SOFT);
		assertEquals(-10, GameScreen.state);
		assertEquals(gold, GameScreen.gold);
		assertEquals(500, BattleScene.bonus);
	}

	@Test
	public void step5ChallengeZeroRunsUntilTheHeroFalls() {
		Play.press(Play.UP);
		Play.press(Play.SELECT);
		assertEquals(0, BattleScene.trainingMode);
		StoryBattleTest.fight(1500);
		assertTrue(BattleScene.waveCount >= 1);
		// Mode 0 has no win, so the battle only ends once the hero falls.
		assertTrue(Play.fallAndGoBack(300));
		Play.press(Play.LEFT_SOFT);
		assertEquals(-10, GameScreen.state);
	}
}
