package unnamed;

/**
 * One unit of the battle: the hero (type battleChar, armoured battleChar + 3), a monster (6..15),
 * a boss (16..21) or a pickup (41..50). GameTables fills its figures.
 */
public final class Actor {
	public int type;
	public int x;
	public int y;
	/**
	 * Where the unit stood at the start of the current frame; BattleScene.play copies x and y here
	 * before anything moves.
	 */
	public int prevX;
	public int prevY;
	// 0 gone, 4 dying, 9 the armoured hero, any other value alive
	public int state;
	/**
	 * One counter with several uses: frames since the last strike while alive, frames of dying
	 * after a kill, and hold frames of a scripted order.
	 */
	public int timer;
	public int frame;
	public boolean visible;
	public Command command;
	public boolean hasCommand;
	// The monster entry this unit was spawned from, or -1.
	public int entryRef = -1;
	public int hp;
	public int maxHp;
	public int power;
	public byte level;
	public int coins;
	public int scoreReward;
	public int targetType;
	public int attackRange;
	public int abilityRange;
	public int canMove;
	public int pursueRange;
	public int healRange;
	public int accuracy;
	public int repeatMode;
	public int actionDelay;
	public int behavior;
	public int hasBuff;
	public int equipSlot;
	public boolean isBoss;
	public byte effectRadius;
	public int skill1Power;
	public int skill1Chance;
	public int skill1Modifier;
	public int skill1FrameFrom;
	public int skill1FrameTo;
	public int skill1Repeat;
	public int skill1RangeMin;
	public int skill1RangeMax;
	public boolean skill1Enabled;
	public int skill2Power;
	public int skill2Chance;
	public int skill2Modifier;
	public int skill2FrameFrom;
	public int skill2FrameTo;
	public int skill2Repeat;
	public int skill2RangeMin;
	public int skill2RangeMax;
	public boolean skill2Enabled;
	public int skill3Power;
	public int skill3Chance;
	public int skill3Modifier;
	public int skill3FrameFrom;
	public int skill3FrameTo;
	public int skill3Repeat;
	public int skill3RangeMin;
	public int skill3RangeMax;
	public boolean skill3Enabled;
	// Status timers in charSkills order.
	public int fireTimer;
	public int iceTimer;
	public int slowTimer;
	public int weakTimer;
	public int stunTimer;
	// The five resistances, in percent, in the same order.
	public int fireResist;
	public int iceResist;
	public int slowResist;
	public int weakResist;
	public int stunResist;

	/**
	 * Everything but type and visible starts at zero, so the unit is in state 0 (gone) until a
	 * spawn sets it.
	 */
	public Actor(int type) {
		this.type = type;
		visible = true;
	}

	// Key code to game key: digits 0..9, 10 left soft key, 11 right soft key, arrows 2/8/4/6,
	// select 5; -1 for anything else.
	public static int mapKey(int keyCode) {
		// Digits arrive as character codes 48..57, so the keys '2', '4', '6', '8' and '5' give the
		// same values as the arrows and select.
		if (keyCode >= 48 && keyCode <= 57) {
			return keyCode - 48;
		}
		switch (keyCode) {
		case -6:
			return 10;
		case -7:
			return 11;
		case -1:
			return 2;
		case -2:
			return 8;
		case -3:
			return 4;
		case -4:
			return 6;
		case -5:
			return 5;
		default:
			return -1;
		}
	}
}
