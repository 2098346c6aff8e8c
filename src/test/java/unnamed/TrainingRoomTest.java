/*
 * Starts a saved game and walks into the training room. It checks the 13-row list, the info box
 * hint for each selected row, and the popup that select opens. It ends by starting challenge mode
 * 0 on difficulty 2.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The training room: its 13 rows with their hints, the difficulty popup and mode 0's start. */
public class TrainingRoomTest {

	@Test
	public void listsThirteenRowsAndStartsModeZeroAtOnce() {
		Play.start(new byte[] {6, 1, 1});
		Play.press(Play.SELECT, 3);
		// With saveDirty set, record 2 is expected to exist once the room opens.
		Play.screen.saveDirty = true;
		Play.frames(15);
		Play.press(Play.DOWN, 3);
		Play.press(Play.SELECT);
		assertEquals(-10, GameScreen.state);
		assertNotNull(Play.record(2));
		InventoryList list = (InventoryList)Play.field("inventoryList");
		assertEquals(13, list.count);
		DialogBox info = (DialogBox)Play.field(BattleScene.class, null, "infoBox");
		assertEquals(GameStrings.challengeTexts[0], Play.text(info).trim());
		Play.press(Play.DOWN, 2);
		assertEquals(2, list.entries[list.selected].mode);
		assertTrue(Play.text(info).startsWith(GameStrings.characterNames[1]));
		Play.press(Play.SELECT);
		// Select opens the popup at index 0 without leaving the room.
		assertEquals(0, ((Byte)Play.field("trainingPopupIndex")).byteValue());
		assertEquals(-10, GameScreen.state);
		// The keys that follow start the battle with mode 0 and difficulty 2.
		Play.press(Play.RIGHT_SOFT);
		Play.press(Play.UP, 2);
		Play.press(Play.SELECT);
		assertEquals(-7, GameScreen.state);
		assertEquals(0, BattleScene.trainingMode);
		assertEquals(2, BattleScene.difficulty);
	}
}
