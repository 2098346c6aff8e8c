/*
 * Schedules Command scripts registered with addScript into 20 shared static slots, each holding a
 * script index and a state that is a delay count or one of the markers -3, -2 and -1. queueById
 * fills a free slot for every script matching an id, and tick advances all slots once per call.
 * Each finished script queues its nextId follow-up. host executes scripts, and scripts tied to a
 * monster wait until that Monsters.entries state is 4. All state is static, so a new ScriptQueue
 * replaces the previous scene, scripts and slots.
 */
package unnamed;

public final class ScriptQueue {
	private static BattleScene host;
	// [0]: script index, [1]: delay or state (-3 free, -2 queued this tick, -1 waiting)
	private static int slots[][];
	private static int freeSlot;
	private static short nextId;
	private static int currentSlot;
	private static int count;
	private static Command scripts[];
	private static byte validTypes[];
	private static boolean changed;

	static {
		Static.regClass(8);
		cinitclone();
	}

	public ScriptQueue(BattleScene scene, byte types[]) {
		host = scene;
		scripts = new Command[128];
		count = 0;
		validTypes = types;
		slots = new int[2][20];
		resetSlots();
	}

	public static void resetSlots() {
		for (int i = 0; i < 20; i++) {
			slots[0][i] = -3;
			slots[1][i] = -3;
		}

		clearScripts();
	}

	public static void clearScripts() {
		for (int i = 127; i >= 0; i--)
			scripts[i] = null;

		count = 0;
	}

	public static void addScript(Command script) {
		// The table holds 128 scripts, and further ones are reported and dropped.
		if (count >= 128) {
			System.out.println("Script Error: script(id:" + script.id + ") larger than script tree.");
			return;
		}
		scripts[count++] = script;
	}

	public static void tick() {
		// Slots filled since the last pass become waiting here. A script queued mid-tick, even
		// into a slot the loop has yet to reach, therefore first runs on the next tick.
		for (int i = 19; i >= 0; i--) {
			if (slots[1][i] != -2)
				continue;
			slots[1][i] = -1;
		}

		for (currentSlot = 19; currentSlot >= 0; currentSlot--) {
			if (slots[1][currentSlot] == -3 || slots[1][currentSlot] == -2)
				continue;
			if (slots[1][currentSlot] > 0)
				slots[1][currentSlot]--;
			else if (slots[1][currentSlot] == -1)
				if (scripts[slots[0][currentSlot]].monsterRef == -1) {
					if (BattleScene.runMode == 1) {
						// Scripts without a monster run only while BattleScene.runMode is 1. A run
						// that leaves the state at -1 marks the slot done, unless the type is -8,
						// which keeps waiting. setDelay during execute can store a delay instead.
						host.execute(
								scripts[slots[0][currentSlot]],
								host.evaluate(scripts[slots[0][currentSlot]],
										-1, -1), -1);
						if (scripts[slots[0][currentSlot]].type != -8
								&& slots[1][currentSlot] == -1)
							slots[1][currentSlot] = 0;
					}
				} else if (Monsters.entries[scripts[slots[0][currentSlot]].monsterRef >>> 3].state == 4) {
					host.execute(scripts[slots[0][currentSlot]],
							host.evaluate(scripts[slots[0][currentSlot]], -1,
									-1), -1);
					if (scripts[slots[0][currentSlot]].type != -8
							&& slots[1][currentSlot] == -1)
						slots[1][currentSlot] = 0;
				}
			// A slot reaching 0 is freed and its nextId follow-up queued, whether it finished a
			// run or its delay counted down in this same pass.
			if (slots[1][currentSlot] != 0)
				continue;
			nextId = scripts[slots[0][currentSlot]].nextId;
			releaseSlot(currentSlot);
			if (nextId >= 0)
				queueById(nextId);
		}

		if (changed)
			changed = false;
	}

	public static boolean isFinished() {
		boolean endQueued = false;
		queueById(0);
		// After id 0 is queued, occupied slots whose type is in validTypes run at once if their
		// monster's state is 4. Any other occupied slot of type -4 makes the result true.
		for (currentSlot = 0; currentSlot < 20; currentSlot++) {
			if (slots[0][currentSlot] < 0)
				continue;
			byte type = scripts[slots[0][currentSlot]].type;
			boolean found = false;
			for (int j = validTypes.length - 1; j >= 0; j--)
				if (validTypes[j] == type) {
					found = true;
					break;
				}

			if (found) {
				if (Monsters.entries[scripts[slots[0][currentSlot]].monsterRef >>> 3].state != 4)
					continue;
				host.execute(scripts[slots[0][currentSlot]],
						host.evaluate(scripts[slots[0][currentSlot]], -1, -1),
						-1);
				nextId = scripts[slots[0][currentSlot]].nextId;
				releaseSlot(currentSlot);
				if (nextId >= 0)
					queueById(nextId);
				continue;
			}
			if (scripts[slots[0][currentSlot]].type == -4)
				endQueued = true;
		}

		return endQueued;
	}

	public static boolean queueAll() {
		return queueById(-2);
	}

	/**
	 * Acts on the slot that currentSlot names, which during tick is the slot being run.
	 */
	public static void setDelay(int delay) {
		slots[1][currentSlot] = delay;
	}

	public static void queueId(int id) {
		if (id >= 0)
			queueById(id);
	}

	public static Command pollScript(int slot) {
		nextId = scripts[slots[0][slot]].nextId;
		releaseSlot(slot);
		// Only a follow-up that queueById queued leaves freeSlot at the slot it just filled.
		if (nextId >= 0 && queueById(nextId)) {
			currentSlot = freeSlot;
			return scripts[slots[0][currentSlot]];
		} else {
			return null;
		}
	}

	public static int getCurrentSlot() {
		return currentSlot;
	}

	private static void releaseSlot(int slot) {
		changed = true;
		slots[0][slot] = -3;
		slots[1][slot] = -3;
	}

	/**
	 * Every script with a matching id is queued except type -1. A full buffer is reported and ends
	 * the search, returning false even if earlier matches were queued. Type -6 takes no slot and
	 * instead queues altNextId when its monster's state is 4, or nextId otherwise.
	 */
	private static boolean queueById(int id) {
		boolean queued = false;
		nextScript: for (int i = 0; i < count; i++) {
			if (scripts[i].id != id || scripts[i].type == -1)
				continue;
			if (scripts[i].type != -6) {
				freeSlot = 0;
				do {
					if (slots[1][freeSlot] == -3) {
						slots[0][freeSlot] = i;
						slots[1][freeSlot] = -2;
						changed = true;
						queued = true;
						continue nextScript;
					}
				} while (++freeSlot != 20);
				System.out.println("Script Buffer is full,script(id:" + id + ") may lose.");
				return false;
			}

			if (Monsters.entries[scripts[i].monsterRef >>> 3].state == 4) {
				if (scripts[i].altNextId != -1)
					queued = queueById(scripts[i].altNextId);
			} else if (scripts[i].nextId != -1) {
				queued = queueById(scripts[i].nextId);
			}
		}

		return queued;
	}

	public static void cinitclone() {
	}

	public static void clears() {
		host = null;
		slots = null;
		freeSlot = 0;
		nextId = 0;
		currentSlot = 0;
		count = 0;
		scripts = null;
		validTypes = null;
		changed = false;
	}

}
