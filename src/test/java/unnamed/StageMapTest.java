package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The hub's battle entry: the stage's story text, the stage map and its difficulty popup. */
public class StageMapTest {

	@Test
	public void stageTextThenMapThenDifficultyStartsTheBattle() {
		Play.start(new byte[] {6, 1, 1});
		Play.press(Play.SELECT, 3);
		assertEquals(-14, GameScreen.state);
		// With tier 2 set, the map opens on stage 2 after storyIntro[2]. Only the first 10
		// characters are compared.
		Play.screen.charTiers[0] = 2;
		Play.openStageMap();
		assertEquals(GameStrings.storyIntro[2].substring(0, 10), Play.text(GameScreen.dialogBox).substring(0, 10));
		assertEquals(-15, GameScreen.state);
		assertEquals(2, ((Byte)Play.field("selectedStage")).byteValue());
		// Stage 2's left neighbour is stage 1; stage 3 is not reached yet.
		Play.press(Play.UP);
		assertEquals(2, ((Byte)Play.field("selectedStage")).byteValue());
		Play.press(Play.LEFT);
		assertEquals(1, ((Byte)Play.field("selectedStage")).byteValue());
		// Select stage 1, then one step down in the popup gives difficulty 1. Story battles use
		// trainingMode -1.
		Play.press(Play.SELECT);
		Play.press(Play.DOWN);
		Play.press(Play.SELECT);
		assertEquals(-7, GameScreen.state);
		assertEquals(1, BattleScene.difficulty);
		assertEquals(-1, BattleScene.trainingMode);
		assertEquals(1, BattleScene.mapId);
	}
}
