package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A story stage played from the hub: waves, the camera's pan to the boss, victory and its rewards. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryBattleTest {

	// Walks to the nearest monster, or right while none is there, and fights, until the phase
	// changes or the frames run out.
	static void fight(int maxFrames) {
		BattleScene scene = (BattleScene)Play.field("battleScene");
		// i grows by 8 per step, so 6000 allows at most 750 steps.
		for (int i = 0; i < maxFrames && playing(scene); i += 8) {
			fightStep(scene);
		}
	}

	// One step toward the nearest monster, or right while none is there, then a blow as the tips
	// teach: 7 for the armour when life runs low, 3 or 1 while energy lasts, else 5.
	static void fightStep(BattleScene scene) {
		Actor hero = HudData.player;
		Actor nearest = null;
		for (int k = 0; k < scene.world.actors.length; k++) {
			Actor actor = scene.world.actors[k];
			// Only types below 41 are targets, and states 0 and 4 are skipped. The closest by x
			// wins, and a tie keeps the first found.
			if (actor != null && actor != hero && actor.type < 41 && actor.state != 0 && actor.state != 4
					&& (nearest == null || Math.abs(actor.x - hero.x) < Math.abs(nearest.x - hero.x))) {
				nearest = actor;
			}
		}
		Play.press(nearest == null || nearest.x > hero.x ? Play.RIGHT : Play.LEFT);
		// A vertical step only when more than 10 apart in y, and never once the battle has ended.
		if (nearest != null && Math.abs(nearest.y - hero.y) > 10 && playing(scene)) {
			Play.press(nearest.y > hero.y ? Play.DOWN : Play.UP);
		}
		// Once the battle ends no further key goes in: OK would leave the results panel.
		if (playing(scene)) {
			// Integer division: with maxHp 100 the limit is 33, so hp 32 calls the armour and 33
			// does not. Never while already in it (state 9), and only while uses remain.
			boolean armour = hero.state != 9 && hero.hp < hero.maxHp / 3 && scene.armourUsed < BattleScene.bonuses[8];
			int energy = GameScreen.energy;
			// Skill 3 is preferred over skill 1 whenever energy covers both.
			Play.digit(armour ? 7 : energy >= BattleScene.SKILL2_COST ? 3 : energy >= BattleScene.SKILL1_COST ? 1 : 5);
		}
	}

	static boolean playing(BattleScene scene) {
		// Phase 41 at state -7 is a running battle. Phase 43 follows a win.
		return scene.phase == 41 && GameScreen.state == -7;
	}

	@Test
	public void step1StageOneIsWonAndItsRewardsKept() {
		Play.start(new byte[] {6, 1, 1});
		Play.press(Play.SELECT, 3);
		Play.openStageMap();
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		assertEquals(-7, GameScreen.state);
		int gold = GameScreen.gold;
		fight(6000);
		BattleScene scene = (BattleScene)Play.field("battleScene");
		assertEquals(43, scene.phase);
		assertEquals(3, BattleScene.waveCount);
		assertTrue(GameScreen.gold > gold);
		// Winning stage one leaves tier 1 and one star on it.
		assertEquals(1, Play.screen.charTiers[0]);
		assertEquals(1, Play.screen.stageStars[0][0]);
		Play.press(Play.LEFT_SOFT);
		assertEquals(-14, GameScreen.state);
		// Record 2 exists back at the hub, with byte 8 at 1.
		assertNotNull(Play.record(2));
		assertEquals(1, Play.record(2)[8]);
	}

	@Test
	public void step2AnOldStageWonAgainKeepsTheTierAndRaisesItsStars() {
		// Goes on from step 1. Stage one is left of the newest stage, and two downs pick a harder
		// difficulty that gives 3 stars.
		Play.openStageMap();
		Play.press(Play.LEFT);
		Play.press(Play.SELECT);
		Play.press(Play.DOWN, 2);
		Play.press(Play.SELECT);
		assertEquals(0, BattleScene.stageIndex);
		fight(6000);
		assertEquals(1, Play.screen.charTiers[0]);
		assertEquals(3, Play.screen.stageStars[0][0]);
		Play.press(Play.LEFT_SOFT);
		assertEquals(-14, GameScreen.state);
	}
}
