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
	public void step1SkillsSpendEnergyAndRefuseWithoutIt() {
		Play.start(new byte[] {6, 1, 1});
		Play.press(Play.SELECT, 3);
		Play.frames(15);
		Play.press(Play.DOWN, 3);
		Play.press(Play.SELECT);
		Play.press(Play.DOWN);
		Play.press(Play.SELECT, 2);
		assertEquals(-7, GameScreen.state);
		assertEquals(1, BattleScene.trainingMode);
		assertEquals(0, GameScreen.playerHp);
		Play.digit(1);
		assertTrue(said(GameStrings.itemNamesAlt[9]));
		GameScreen.playerHp = 100;
		Play.digit(3);
		assertEquals(100 - BattleScene.SKILL2_COST, GameScreen.playerHp);
	}

	@Test
	public void step2ArmourLastsItsTimeAndRefusesWithNoUseLeft() {
		Play.digit(7);
		assertEquals(9, HudData.player.state);
		assertEquals(GameScreen.battleChar + 3, HudData.player.type);
		scene().armourUsed = BattleScene.bonuses[8];
		setArmourTimer(2);
		Play.frames(4);
		assertEquals(1, HudData.player.state);
		assertEquals(GameScreen.battleChar, HudData.player.type);
		Play.digit(7);
		assertEquals(1, HudData.player.state);
		assertTrue(said(GameStrings.itemNamesAlt[10]));
	}

	static void setArmourTimer(int frames) {
		try {
			java.lang.reflect.Field field = BattleScene.class.getDeclaredField("armourTimer");
			field.setAccessible(true);
			field.setInt(scene(), frames);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void step3AGemPickupIntoAFullBagSaysSo() {
		for (int i = 0; i < HudData.bag[0].length; i++) {
			HudData.bag[0][i].grade = 1;
		}
		scene().spawnEnemy(-1, (short)41, HudData.player.x, HudData.player.y, 0, 0);
		Play.frames(3);
		assertTrue(said(GameStrings.tutorialMessages[4]));
		HudData.bag[1][0].grade = 0;
		scene().spawnEnemy(-1, (short)42, HudData.player.x, HudData.player.y, 0, 0);
		Play.frames(3);
		assertTrue(HudData.bag[1][0].grade > 0);
	}

	@Test
	public void step4ChallengeOneWonSetsItsStarAndPays() {
		StoryBattleTest.fight(8000, true);
		assertEquals(43, scene().phase);
		assertTrue(Play.screen.flags[0]);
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
		StoryBattleTest.fight(1500, true);
		assertTrue(BattleScene.waveCount >= 1);
		assertTrue(Play.fallAndGoBack(300));
		Play.press(Play.LEFT_SOFT);
		assertEquals(-10, GameScreen.state);
	}
}
