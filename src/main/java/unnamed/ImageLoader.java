package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image ids by name with a hold count: register hands out an id, release lets it go, flush drops
 * the images nobody holds. Images are read from /NAME.png in the jar; a missing file leaves
 * images[id] null.
 */
public final class ImageLoader {
	public static Image[] images;
	public static int total;
	private static String[] names;
	private static int[] holds;

	static {
		Static.regClass(3);
		cinitclone();
	}

	public static void cinitclone() {
		// Ids run from 0 to 127.
		images = new Image[128];
		names = new String[128];
		holds = new int[128];
		total = 0;
	}

	public static void clears() {
		images = null;
		names = null;
		holds = null;
		total = 0;
	}

	public static int register(String name) {
		int free = -1;
		// A name already held gets its hold count raised and keeps its id. Otherwise the first
		// slot that flush freed is reused before total grows.
		for (int id = 0; id < total; id++) {
			if (name.equals(names[id])) {
				holds[id]++;
				return id;
			}
			if (names[id] == null && free < 0) {
				free = id;
			}
		}
		if (free < 0) {
			free = total++;
		}
		names[free] = name;
		holds[free] = 1;
		return free;
	}

	public static void release(int id) {
		// Holds never go below zero, and -1 is ignored.
		if (id >= 0 && holds[id] > 0) {
			holds[id]--;
		}
	}

	public static void flush() {
		for (int id = 0; id < total; id++) {
			// The name is cleared too, so register can hand the id out again.
			if (holds[id] <= 0) {
				names[id] = null;
				images[id] = null;
			}
		}
	}

	public final void loadAll() {
		for (int id = 0; id < total; id++) {
			loadImage(id);
		}
	}

	/**
	 * One image per call; ids at or past total are ignored.
	 */
	public final void loadStep(int id) {
		if (id < total) {
			loadImage(id);
		}
	}

	public final void loadImage(int id) {
		// Ids that are free or already loaded are skipped. A failed load stays null and is tried
		// again on the next call.
		if (names[id] == null || images[id] != null) {
			return;
		}
		try {
			images[id] = Image.createImage("/" + names[id] + ".png");
		} catch (Exception e) {
			images[id] = null;
		}
	}
}
