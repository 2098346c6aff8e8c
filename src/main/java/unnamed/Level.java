package unnamed;

/**
 * The battle's world: a map of 16 px tiles, its units, and the camera that follows the hero.
 */
public final class Level {
	/**
	 * Static, so the Level built last sets it for every level.
	 */
	public static int mapColumns;
	public int mapRows;
	public int tileWidthShift;
	public int tileHeightShift;
	// A slot is free when null or state 0.
	public Actor[] actors;
	public int playerIndex;
	public Camera cameraOrigin;

	static {
		Static.regClass(11);
		cinitclone();
	}

	public static void cinitclone() {
		mapColumns = 15;
	}

	public static void clears() {
		mapColumns = 0;
	}

	public Level(int columns, int rows) {
		mapColumns = columns;
		mapRows = rows;
		// A shift of 4 means 16 px tiles: column = x >> 4.
		tileWidthShift = 4;
		tileHeightShift = 4;
		// At most 40 units at once.
		actors = new Actor[40];
		playerIndex = 0;
		cameraOrigin = new Camera(this);
	}

	// The first free slot, or -1.
	public final int freeSlot() {
		for (int i = 0; i < actors.length; i++) {
			// A slot whose unit has state 0 is handed out again, and its old object is replaced.
			if (actors[i] == null || actors[i].state == 0) {
				return i;
			}
		}
		return -1;
	}
}
