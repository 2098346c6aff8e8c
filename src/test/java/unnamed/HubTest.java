/*
 * Eight steps run in name order on one game that only step1 starts, each ending on the hub where
 * the next begins, so bag contents, gold, plus values and training levels asserted in one step
 * carry into the later ones.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Character select, the hub, the bag, status, skill training and the equip slots, with an
 * unlocked first hero; each step starts and ends on the hub.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HubTest {

	/**
	 * A gem of kind 0 with one attribute pair (id 1, value 5); its grade must be above 0 or the
	 * cell counts as empty.
	 */
	static Item gem(int grade, int plus) {
		Item item = new Item((byte)0, (short)grade);
		item.plus = (byte)plus;
		item.attrCount = 1;
		item.attrs[0] = 1;
		item.attrs[1] = 5;
		return item;
	}

	// From the hub's first row, down to a row and into it.
	static void openHubRow(int row) {
		Play.frames(15);
		Play.press(Play.DOWN, row);
		Play.press(Play.SELECT);
	}

	@Test
	public void step1CharacterSelectMovesAndContinueOpensTheHub() {
		Play.start(new byte[] {6, 1, 1});
		Play.press(Play.SELECT);
		assertEquals(-13, GameScreen.state);
		Play.press(Play.RIGHT, 3);
		assertEquals(2, GameScreen.selectedChar);
		Play.press(Play.LEFT, 2);
		assertEquals(0, GameScreen.selectedChar);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		assertEquals(-14, GameScreen.state);
	}

	@Test
	public void step2BagInlaysIntoOpenSlotsOnly() {
		HudData.bag[0][0] = gem(2, 0);
		HudData.bag[0][1] = gem(1, 0);
		HudData.trainLevels[0][0] = 2;
		openHubRow(1);
		assertEquals(-18, GameScreen.state);
		Play.press(Play.DOWN);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		// The grade-2 gem from bag cell 0 went to slot 0, and its bag cell now reads grade 0,
		// meaning empty.
		assertEquals(2, HudData.equipped[0][0].grade);
		assertEquals(0, HudData.bag[0][0].grade);
		// Slot 2 stays shut below training level 3.
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		assertEquals(0, HudData.equipped[0][1].grade);
		Play.press(Play.RIGHT_SOFT);
		HudData.trainLevels[0][0] = 3;
		Play.press(Play.SELECT);
		Play.press(Play.RIGHT);
		Play.press(Play.SELECT);
		assertEquals(1, HudData.equipped[0][1].grade);
		// Inlaying marks the save dirty; step5 checks that returning to the hub clears it.
		assertTrue(((Boolean)Play.field("saveDirty")).booleanValue());
	}

	@Test
	public void step3UpgradeChargesMaterialsAndBuysTheMissingOnes() {
		Item item = gem(2, 0);
		HudData.bag[0][2] = item;
		HudData.bag[3][0].grade = 10;
		GameScreen.gold = 1000;
		Play.press(Play.RIGHT);
		// Cost 15 materials with 10 held: the 5 missing are bought for computeMaterialPrice(5).
		upgrade();
		assertEquals(1, item.plus);
		assertEquals(0, HudData.bag[3][0].grade);
		assertEquals(1000 - GameTables.computeMaterialPrice(5), GameScreen.gold);
		// 37 missing cost more gold than is held: refused.
		int gold = GameScreen.gold;
		upgrade();
		assertEquals(1, item.plus);
		assertEquals(gold, GameScreen.gold);
		Play.press(Play.RIGHT_SOFT);
		// With every material at hand the upgrade costs no gold.
		HudData.bag[3][0].grade = 100;
		upgrade();
		assertEquals(2, item.plus);
		// The plus-1 upgrade costs 37 materials, all of them held now: 100 - 37 = 63.
		assertEquals(63, HudData.bag[3][0].grade);
		assertEquals(gold, GameScreen.gold);
		item.plus = 3;
		Play.press(Play.SELECT);
		Play.press(Play.DOWN);
		Play.press(Play.SELECT);
		assertEquals(9, ((Byte)Play.field("upgradeStep")).byteValue());
		Play.press(Play.RIGHT_SOFT, 2);
	}

	// Action list, "upgrade", the cost panel, confirm.
	static void upgrade() {
		Play.press(Play.SELECT);
		Play.press(Play.DOWN);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
	}

	@Test
	public void step4SellingOutsideTheBattlePaysTheSellPrice() {
		Item item = HudData.bag[0][2];
		// The expected gold is taken before the sale empties the gem.
		int gold = GameScreen.gold + GameTables.computeSellPrice(item);
		Play.press(Play.SELECT);
		Play.press(Play.DOWN, 2);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		assertEquals(gold, GameScreen.gold);
		// Selling empties the cell in place: the same Item object now has grade 0.
		assertEquals(0, item.grade);
	}

	@Test
	public void step5ReturningToTheHubSavesAndCharacterSelectReadsItBack() {
		int gold = GameScreen.gold;
		Play.press(Play.UP);
		Play.press(Play.RIGHT_SOFT);
		assertEquals(-14, GameScreen.state);
		byte[] save = Play.record(2);
		assertNotNull(save);
		assertEquals(1300, save.length);
		assertEquals(2, save[929]);
		// Gold sits big-endian at bytes 15..18, the same layout DefeatAndPauseTest reads.
		assertEquals(gold, DrawUtil.bytesToInt(new byte[] {save[15], save[16], save[17], save[18]}));
		assertFalse(((Boolean)Play.field("saveDirty")).booleanValue());
		// Gold and slot 0 are spoiled in memory so that character select, which reads the save
		// back, must restore both.
		GameScreen.gold = 5;
		HudData.equipped[0][0].grade = 0;
		Play.frames(15);
		Play.press(Play.RIGHT_SOFT);
		assertEquals(-13, GameScreen.state);
		assertEquals(gold, GameScreen.gold);
		assertEquals(2, HudData.equipped[0][0].grade);
		assertEquals(1, HudData.equipped[0][0].attrCount);
		// The training level 3 set in step2 comes back from the save too.
		assertEquals(3, HudData.trainLevels[0][0]);
		Play.press(Play.SELECT);
		Play.press(Play.SELECT);
		assertEquals(-14, GameScreen.state);
	}

	@Test
	public void step6StatusShowsTheFiguresOfResetState() {
		// Zeroed first so the 200 asserted below must come from a resetState call.
		GameScreen.maxEnergy = 0;
		openHubRow(2);
		assertEquals(-11, GameScreen.state);
		Actor hero = new Actor(0);
		hero.command = new Command();
		// A fresh Actor with a Command, run through resetState, gives the figures the status text
		// is expected to contain.
		GameTables.resetState(hero);
		assertEquals(200, GameScreen.maxEnergy);
		String text = Play.text(GameScreen.dialogBox);
		assertTrue(text.indexOf(hero.maxHp + "/" + hero.maxHp) >= 0);
		assertTrue(text.indexOf(GameStrings.statLabels[3] + hero.power) >= 0);
	}

	@Test
	public void step7SkillTrainingRaisesARowForGoldUpToNine() {
		// One raise from 3 to 4 costs computeUpgradeCost(3) and leaves computeUpgradeCost(4) - 1,
		// one short of the next raise.
		GameScreen.gold = GameTables.computeUpgradeCost(3) + GameTables.computeUpgradeCost(4) - 1;
		Play.press(Play.DOWN);
		Play.press(Play.SELECT);
		assertEquals(-12, GameScreen.state);
		Play.press(Play.SELECT, 3);
		assertEquals(4, HudData.trainLevels[0][0]);
		assertEquals(GameTables.computeUpgradeCost(4) - 1, GameScreen.gold);
		Play.press(Play.SELECT, 3);
		assertEquals(4, HudData.trainLevels[0][0]);
		assertEquals(8, ((Byte)Play.field("trainStep")).byteValue());
		// Level 9 is the top; selecting at it is expected to reach step 5 instead.
		HudData.trainLevels[0][0] = 9;
		Play.press(Play.SELECT, 2);
		assertEquals(5, ((Byte)Play.field("trainStep")).byteValue());
		Play.press(Play.SELECT);
	}

	@Test
	public void step8EquipSlotsMoveAGemBackAndUpgradeIt() {
		// 100 materials on hand, so the upgrade from the equip slots needs no gold.
		HudData.bag[3][0].grade = 100;
		Play.press(Play.DOWN);
		Play.press(Play.SELECT);
		assertEquals(-16, GameScreen.state);
		Item worn = HudData.equipped[0][0];
		Play.press(Play.SELECT, 3);
		assertEquals(1, worn.plus);
		// A plus-0 upgrade costs 15 materials, as in step3: 100 - 15 = 85.
		assertEquals(85, HudData.bag[3][0].grade);
		Play.press(Play.SELECT);
		Play.press(Play.DOWN);
		Play.press(Play.SELECT);
		assertEquals(0, HudData.equipped[0][0].grade);
		// Unequipping moves the same Item object back to bag cell 0 and leaves an empty slot
		// behind.
		assertSame(worn, HudData.bag[0][0]);
	}
}
