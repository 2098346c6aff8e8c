package unnamed;

/**
 * Records which of the game's classes have loaded, by the id each passes from its static block.
 */
public final class Static {
	private static boolean[] loaded = new boolean[32];

	public static void regClass(int id) {
		// id must be 0..31.
		loaded[id] = true;
	}
}
