package unnamed;

/**
 * A stage script for ScriptQueue (id, type, monsterRef, nextId, altNextId, with code and action
 * saying what it does), or a unit's orders (code, ticks, offsetX, action, repeat).
 */
public final class Command {
	public short id;
	public byte type;
	// Monster entry index << 3, or -1 when the script waits on no monster.
	public int monsterRef = -1;
	public short nextId = -1;
	public short altNextId = -1;
	public int code;
	public int ticks;
	public int offsetX;
	/**
	 * For a stage script, the wave it works on; for a unit's orders, the state held during its
	 * ticks.
	 */
	public int action;
	public int repeat;
}
