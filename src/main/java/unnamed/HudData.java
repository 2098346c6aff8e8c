package unnamed;

/**
 * The hero's belongings: bag (three gem rows of 24, then the three materials), the equipment of
 * each hero (9 slots), the training levels, and the hero's live unit in battle.
 */
public final class HudData {
	public static Item[][] bag;
	public static Item[][] equipped;
	public static byte[][] trainLevels;
	public static Actor player;

	static {
		Static.regClass(5);
		cinitclone();
	}

	public static void cinitclone() {
		init();
	}

	public static void init() {
		// Only the training levels are rebuilt and the hero cleared; bag and equipped are left as
		// they are.
		trainLevels = new byte[3][3];
		player = null;
	}

	public static void clears() {
		bag = null;
		equipped = null;
		trainLevels = null;
		player = null;
	}
}
