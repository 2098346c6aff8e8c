/*
 * Keeps two static tables: the stage's placed monsters, empty after init, and 51 monster types
 * whose kind comes from the type number alone; rollChance and hasLink read them.
 */
package unnamed;

/**
 * The monster kinds by type, and the stage's placed monsters.
 */
public final class Monsters {
	public static Entry[] entries;
	public static MonsterType[] monsterTypes;

	public static final class Entry {
		public short type;
		public int level;
		public int wave;
		public int x;
		public int y;
		// 0 waiting, 1 spawned, 4 killed
		public byte state;
	}

	public static final class MonsterType {
		// 1 monster, 2 pickup, 3 boss
		public byte kind;
	}

	static {
		Static.regClass(10);
		cinitclone();
	}

	public static void cinitclone() {
		init();
	}

	public static void init() {
		entries = new Entry[0];
		monsterTypes = new MonsterType[51];
		for (int type = 0; type < monsterTypes.length; type++) {
			monsterTypes[type] = new MonsterType();
			// Types 0..15 get kind 1, 16..40 kind 3 and 41..50 kind 2.
			monsterTypes[type].kind = (byte)(type >= 41 ? 2 : type >= 16 ? 3 : 1);
		}
	}

	public static void clears() {
		entries = null;
		monsterTypes = null;
	}

	public static boolean rollChance(int percent) {
		// random(100) gives 0..99, so percent 0 never passes and 100 always does.
		return DrawUtil.random(100) < percent;
	}

	public static boolean hasLink(int type) {
		// entries must be set by init first; an empty array gives false.
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].type == type) {
				return true;
			}
		}
		return false;
	}
}
