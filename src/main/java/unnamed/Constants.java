package unnamed;

/**
 * Fixed tables of the stage map and the menu panels.
 */
public final class Constants {
	/**
	 * The number of frames a status effect from a hero hit lasts.
	 */
	public static int tickRate;
	// Per stage (0..6 story, 7 tutorial): [0] map id, [1] monster type, [2] boss type (-1 none),
	// [3] waves, [4] and [5] node x, y on the stage map, [6] training map id.
	public static int[][] stages;
	// Per stage: neighbour digits up, right, down, left (-1 none); see GameScreen.pickDigit.
	public static int[][] stageLinks;
	// Colour/length pairs of the panel header stripes.
	public static int[] panelColors;
	public static int[] rarityColors;

	static {
		Static.regClass(6);
		cinitclone();
	}

	public static void cinitclone() {
		tickRate = 60;
		// The tutorial row has no boss and two waves; the story stages run three to five waves.
		stages = new int[][]{{0, 6, 16, 3, 20, 236, 0}, {1, 7, 17, 3, 80, 196, 1}, {2, 8, 18, 3, 150, 226, 2}, {3, 9, 20, 4, 196, 150, 3}, {4, 10, 19, 4, 120, 116, 4}, {5, 11, 17, 4, 40, 76, 5}, {6, 12, 21, 5, 130, 26, 6}, {7, 6, -1, 2, 0, 0, 7}};
		// Each row index is a stage, and only the seven story stages have rows.
		stageLinks = new int[][]{{1, 1, -1, -1}, {-1, 2, 0, 0}, {3, 3, -1, 1}, {4, -1, 2, 4}, {5, 3, 3, 5}, {6, 64, 4, 4}, {-1, -1, 5, 5}};
		panelColors = new int[]{16777215, 1, 2677654, 2, 1061708, 3};
		rarityColors = new int[]{3050327, 3170496, 9453760};
	}

	public static void clears() {
		stages = null;
		stageLinks = null;
		panelColors = null;
		rarityColors = null;
	}
}
