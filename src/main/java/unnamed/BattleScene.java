/*
 * Runs one battle. load turns a row of Constants.stages into monster entries, the hero and a chain
 * of stage scripts, and hands the scene to a ScriptQueue; evaluate counts the living entries of a
 * script's wave and execute acts on the script's code. Each frame, init first applies a requested
 * phase, then update advances the play and paint draws it; keyPressed and keyReleased feed the
 * held-key slots that moveHero reads. The static fields carry the battle's state, shared with
 * other classes: score, counters, bonuses and mode. load must run before the others, since it
 * creates the world and the hero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The battle: the world, its waves and the hero, in phases 41 play, 42 defeat, 43 victory,
 * 45 dialog, 47 tip and 63 tutorial end.
 */
public final class BattleScene {
	/**
	 * Set by init every frame and cleared by leave.
	 */
	public static boolean running;
	/**
	 * Four slots for the held direction keys, -1 when free; playKey fills the first free one and
	 * keyReleased empties every slot that matches.
	 */
	public static int[] keyStates;
	public static boolean vibrate;
	public static int mapId;
	public static byte stageIndex;
	/**
	 * Indexes the challenge flags and the stage stars, and is passed as the upgrade level of each
	 * spawned monster.
	 */
	public static byte difficulty;
	// -1 a story stage, 0 the unlimited challenge, 1..12 the named ones
	public static byte trainingMode;
	// 1 waves run, -10 held for the tutorial
	public static int spawnMode;
	public static int waveCount;
	public static int waveTotal;
	/**
	 * One byte per wave, set to 1 by execute when that wave is cleared.
	 */
	public static byte[] waveFlags;
	public static boolean won;
	public static boolean lost;
	public static int resultState;
	public static int returnState2;
	public static int score;
	public static int killCount;
	/**
	 * Hits landed in the current chain; chainTimer resets it, and playKey reads it to lengthen the
	 * pause after every turnLimit hits.
	 */
	public static int comboCount;
	public static int hitCount;
	public static int elapsed;
	public static int bonus;
	/**
	 * kill stops levelling the character at this level.
	 */
	public static int levelCap;
	public static int arrowImage;
	/**
	 * The monster level scale: the challenge number, 1 in the unlimited challenge and the
	 * tutorial, otherwise stageIndex + 1; the unlimited challenge raises it each time its waves
	 * start again, and pickups scale with it.
	 */
	public static int depth;
	/**
	 * Percent and count bonuses read here: [0] lifesteal, [1] extra crit damage, [2] damage taken
	 * off, [3] extra experience, [7] extra armour frames, [8] armour uses per battle.
	 */
	public static short[] bonuses;
	/**
	 * Hits in a chain before the longer pause.
	 */
	public static int turnLimit;
	/**
	 * Frames the armour lasts before bonuses[7] is added.
	 */
	public static int timeBudget;
	/**
	 * 1 while the phase is play and 0 otherwise, set by init.
	 */
	public static int runMode;
	private static DialogBox infoBox;

	private final GameScreen screen;
	public Level world;
	/**
	 * Setting nextPhase takes effect at the next init, which calls enterPhase once per change.
	 */
	public int phase;
	public int nextPhase;
	public int dialogIndex;
	public int dialogLine;
	public int tipIndex;
	public int tipTimer;
	public int endTimer;

	static {
		// Registers the class and sets the defaults; clears drops the arrays and the info box
		// again.
		Static.regClass(9);
		cinitclone();
	}

	public static void cinitclone() {
		keyStates = new int[]{-1, -1, -1, -1};
		vibrate = true;
		trainingMode = -1;
		spawnMode = 1;
		levelCap = 99;
		arrowImage = -1;
		depth = 1;
		bonuses = new short[9];
		turnLimit = 4;
		timeBudget = 400;
		infoBox = new DialogBox();
		// Outline colour 0, with the given text colour.
		infoBox.setColor(0, 2677654);
	}

	public static void clears() {
		keyStates = null;
		waveFlags = null;
		bonuses = null;
		infoBox = null;
	}

	public BattleScene(GameScreen screen) {
		this.screen = screen;
	}

	// The wrapped info text of the menus, in a box 180 px wide and h high.
	public static void setInfoText(String text, int h) {
		// The font and the box size must be set before setText, because setText wraps to the width
		// and counts lines per page from the height and the font.
		infoBox.setFont(GameScreen.smallFont);
		infoBox.setPosition(180, h);
		infoBox.setText(text);
	}

	public static void paintInfo(Graphics graphics, int x, int y, int w, int h) {
		// Clips to the box so overflowing lines are cut off, then restores the full 240x320 screen
		// clip; anchor 20 is TOP|LEFT and has no HCENTER bit, so lines start at x.
		graphics.setClip(x, y, w, h);
		infoBox.paintText(graphics, x, y, 20, 0, true);
		graphics.setClip(0, 0, 240, 320);
	}

	// Ground band the units walk in, and the first line of storyDialogue of each dialogIndex.
	private static final int GROUND_TOP = 160;
	private static final int GROUND_BOTTOM = 276;
	private static final int[] DIALOG_STARTS = {0, 3, 6, 13};
	/**
	 * Colours of pickups 41..43, indexed by type - 41.
	 */
	private static final int[] GEM_COLORS = {16711680, 16776960, 255};
	// Energy (GameScreen.energy) that skill1 and skill2 cost.
	static final int SKILL1_COST = 40;
	static final int SKILL2_COST = 60;

	private Actor hero;
	/**
	 * 1 facing right, -1 left; strike measures reach in this direction.
	 */
	private int facing = 1;
	/**
	 * Counts down from 5 or 10 after the attack key; the blow lands when it reaches 2, and a new
	 * attack starts only at 0.
	 */
	private int attackTimer;
	/**
	 * Frames left in the chain; when it runs out, comboCount goes back to 0.
	 */
	private int chainTimer;
	private int armourTimer;
	/**
	 * Armour transformations used this battle, limited by bonuses[8].
	 */
	int armourUsed;
	/**
	 * Cleared at the start of each play frame and set again while execute holds a wave back; paint
	 * then shows the arrow.
	 */
	private boolean waveWaiting;
	private int boxImage = -1;
	private final DialogBox box = new DialogBox();

	/**
	 * Builds the world of BattleScene.mapId from its row of Constants.stages: the waves of its
	 * monster type, the boss (none in the tutorial and the unlimited challenge), the hero, and the
	 * stage scripts.
	 */
	public final void load() {
		int[] row = Constants.stages[mapId];
		// For mapId 0 the row gives 3 waves of type 6 and boss 16.
		int waves = row[3];
		int boss = trainingMode == 0 ? -1 : row[2];
		depth = trainingMode > 0 ? trainingMode : trainingMode == 0 || mapId == 7 ? 1 : stageIndex + 1;
		// For example, challenge 2 on difficulty 1 pays 2 * 500 * 2 = 2000 gold.
		bonus = trainingMode > 0 ? trainingMode * 500 * (difficulty + 1) : 0;
		waveTotal = waves;
		waveFlags = new byte[waves];
		world = new Level(28 + waves * 10, 18);
		int count = 0;
		// Room for at least every entry; the array is trimmed to count below.
		Monsters.entries = new Monsters.Entry[waves * 5 + 1];
		for (int wave = 0; wave < waves; wave++) {
			// Wave w holds 3 + w / 2 monsters, so 3 waves give 3 + 3 + 4 = 10 entries, plus 1 for
			// the boss.
			for (int i = 0; i < 3 + wave / 2; i++) {
				// i * 41 % 100 groups left to right, so for i = 0..4 the y values are 170, 211,
				// 252, 193 and 234; in wave 0 the x values are 350, 370, 390 and so on.
				addEntry(count++, row[1], wave, trigger(wave) + 150 + i * 20, 170 + i * 41 % 100);
			}
		}
		// The index the boss entry gets, kept for the victory script.
		int bossEntry = count;
		if (boss >= 0) {
			// The boss waits 60 px before the right edge of the map, with its wave number set to
			// waves, one past the last regular wave.
			addEntry(count++, boss, waves, (Level.mapColumns << 4) - 60, 218);
		}
		Monsters.Entry[] entries = new Monsters.Entry[count];
		System.arraycopy(Monsters.entries, 0, entries, 0, count);
		Monsters.entries = entries;
		hero = new Actor(GameScreen.battleChar);
		hero.x = hero.prevX = 40;
		hero.y = hero.prevY = 218;
		hero.state = 1;
		GameTables.attachCommand(hero);
		GameTables.resetState(hero);
		// The hero starts at full health.
		hero.hp = hero.maxHp;
		world.actors[world.playerIndex] = hero;
		HudData.player = hero;
		world.cameraOrigin.followTarget();
		new ScriptQueue(this, new byte[] {-4});
		// Script ids: wave w spawns with id 2w and is cleared with id 2w + 1. With 3 waves and a
		// boss, ids 0..5 are the waves, 6 pans the camera, 7 spawns the boss and 8 wins.
		ScriptQueue.addScript(script(-2, 0, 0, 0, 0));
		for (int wave = 0; wave < waves; wave++) {
			ScriptQueue.addScript(script(wave * 2, -8, 1, wave, wave * 2 + 1));
			// After the last wave comes the boss pan; with no boss the unlimited challenge returns
			// to script 0 and starts over, and any other stage ends the chain with -1. Only that
			// return to script 0 yields a nextId of 0, because earlier waves point to 2w + 2,
			// which is at least 2.
			int next = wave < waves - 1 ? wave * 2 + 2 : boss >= 0 ? waves * 2 : trainingMode == 0 ? 0 : -1;
			ScriptQueue.addScript(script(wave * 2 + 1, -8, 2, wave, next));
		}
		if (boss >= 0) {
			ScriptQueue.addScript(script(waves * 2, 0, 3, waves, -1));
			ScriptQueue.addScript(script(waves * 2 + 1, -8, 1, waves, waves * 2 + 2));
			Command end = script(waves * 2 + 2, -4, 4, waves, -1);
			// The victory script waits on the boss entry, stored as index << 3.
			end.monsterRef = bossEntry << 3;
			ScriptQueue.addScript(end);
		}
		ScriptQueue.queueAll();
		// Both images are released again in leave.
		arrowImage = ImageLoader.register("jl_kjcd2");
		boxImage = ImageLoader.register("IU22");
		GameScreen.resources.loadAll();
		box.setColor(0, 16777215);
		box.setFont(GameScreen.smallFont);
		box.setPosition(200, 80);
		// Setting both at once keeps init from running enterPhase for the first play phase.
		phase = nextPhase = 41;
	}

	// The x the hero must reach for a wave to come.
	private static int trigger(int wave) {
		return 200 + wave * 160;
	}

	private static void addEntry(int index, int type, int wave, int x, int y) {
		Monsters.Entry entry = Monsters.entries[index] = new Monsters.Entry();
		entry.type = (short)type;
		entry.wave = wave;
		entry.x = x;
		entry.y = y;
	}

	private static Command script(int id, int type, int code, int wave, int nextId) {
		Command script = new Command();
		script.id = (short)id;
		script.type = (byte)type;
		script.code = code;
		script.action = wave;
		script.nextId = (short)nextId;
		return script;
	}

	// Runs every frame while the battle shows: enters nextPhase, and lets scripts run only in play.
	public final void init() {
		running = true;
		// Comparing with phase makes the entry effects, such as reward, run only once per change.
		if (nextPhase != phase) {
			enterPhase(nextPhase);
		}
		runMode = phase == 41 ? 1 : 0;
	}

	private void enterPhase(int next) {
		phase = next;
		switch (next) {
		case 42:
			lost = true;
			screen.saveDirty = true;
			break;
		case 43:
			won = true;
			reward();
			screen.saveDirty = true;
			break;
		case 45:
			// A dialog starts at its first line.
			dialogLine = DIALOG_STARTS[dialogIndex];
			box.setText(GameStrings.storyDialogue[dialogLine]);
			break;
		case 47:
			// Resetting tipTimer makes keyPressed ignore the first frames of the tip.
			tipTimer = 0;
			box.setText(GameStrings.helpTexts[tipIndex]);
			break;
		case 63:
			// update leaves for state -14 once endTimer passes 30, on the 31st frame.
			endTimer = 0;
			screen.saveDirty = true;
			break;
		default:
			break;
		}
	}

	// Victory: the next story stage opens, stars for the difficulty, or the challenge's star and pay.
	private void reward() {
		if (trainingMode > 0) {
			// Three flags per challenge, one per difficulty: challenge 2 on difficulty 1 sets flag
			// 4.
			screen.flags[(trainingMode - 1) * 3 + difficulty] = true;
			GameScreen.gold += bonus;
			screen.addMessage(GameStrings.challengeTexts[2] + GameStrings.challengeTexts[3] + bonus);
		} else if (trainingMode < 0 && stageIndex < 7) {
			// A tier is added only when the cleared stage is the furthest one opened for the
			// character.
			if (stageIndex == screen.charTiers[GameScreen.selectedChar]) {
				screen.charTiers[GameScreen.selectedChar]++;
				GameScreen.shopPending = true;
			}
			// Stars keep the best difficulty: one more than the difficulty index.
			if (screen.stageStars[GameScreen.selectedChar][stageIndex] < difficulty + 1) {
				screen.stageStars[GameScreen.selectedChar][stageIndex] = (byte)(difficulty + 1);
			}
		}
	}

	public final int evaluate(Command script, int a, int b) {
		// Counts every entry of the script's wave that is not dead, including those not yet
		// spawned (state 0), so a wave cannot read as cleared before it appears.
		int living = 0;
		for (int i = 0; i < Monsters.entries.length; i++) {
			if (Monsters.entries[i].wave == script.action && Monsters.entries[i].state != 4) {
				living++;
			}
		}
		return living;
	}

	public final void execute(Command script, int value, int unused) {
		switch (script.code) {
		case 1:
			// Spawns the wave once the hero nears it; the boss comes at once after the pan.
			if (spawnMode != 1 || script.action < waveTotal && hero.x < trigger(script.action) - 60) {
				// A held wave in spawnMode -10 does not raise the arrow; waiting on distance does.
				// For wave 1 the trigger is 360, so the wave comes once the hero reaches x 300.
				waveWaiting = spawnMode == 1;
				return;
			}
			for (int i = 0; i < Monsters.entries.length; i++) {
				Monsters.Entry entry = Monsters.entries[i];
				// Only entries still in state 0 spawn, so running the script again does not
				// duplicate units.
				if (entry.wave == script.action && entry.state == 0) {
					spawnEnemy(i, entry.type, entry.x, entry.y, entry.level, difficulty);
				}
			}
			ScriptQueue.setDelay(0);
			break;
		case 2:
			// The wave still has monsters, so the script waits.
			if (value > 0) {
				return;
			}
			// Every cleared wave counts, repeats in the unlimited challenge included.
			waveCount++;
			waveFlags[script.action] = 1;
			// The unlimited challenge starts its waves again, one level stronger.
			if (script.nextId == 0) {
				depth++;
				for (int i = 0; i < Monsters.entries.length; i++) {
					// Back to state 0, the spawn scripts will spawn the entries again, now at the
					// raised depth.
					Monsters.entries[i].state = 0;
				}
			}
			ScriptQueue.setDelay(0);
			break;
		case 3:
			world.cameraOrigin.moveSpeed = 8;
			// The camera gets the boss spawn script's id, the next one, and a target of the last
			// screen: map width in pixels less the 240 px screen.
			world.cameraOrigin.scriptId = script.id + 1;
			world.cameraOrigin.targetX = (Level.mapColumns << 4) - 240;
			break;
		case 4:
			nextPhase = 43;
			break;
		default:
			break;
		}
	}

	/**
	 * Places a unit of type at x, y in the first free slot and returns that slot. Level 0 takes
	 * depth * 5; upgrade is the difficulty's level of applyLevelUpgrade.
	 */
	public final int spawnEnemy(int entryRef, short type, int x, int y, int level, int upgrade) {
		// Drops pass -1 as entryRef and so touch no monster entry.
		int slot = world.freeSlot();
		Actor actor = new Actor(type);
		actor.x = actor.prevX = x;
		actor.y = actor.prevY = y;
		actor.state = 1;
		actor.entryRef = entryRef;
		GameTables.attachCommand(actor);
		GameTables.initActorStats(actor, level);
		GameTables.applyLevelUpgrade(actor, upgrade, (byte)0);
		if (entryRef >= 0) {
			// Marks the entry as spawned, so spawn scripts skip it.
			Monsters.entries[entryRef].state = 1;
		}
		world.actors[slot] = actor;
		return slot;
	}

	public final void update() {
		switch (phase) {
		case 41:
			play();
			break;
		case 47:
			tipTimer++;
			break;
		case 63:
			if (++endTimer > 30) {
				finish(-14);
			}
			break;
		default:
			break;
		}
	}

	private void play() {
		elapsed++;
		// Positions are saved before anything moves, so prevX and prevY always hold the previous
		// frame.
		for (int i = 0; i < world.actors.length; i++) {
			if (world.actors[i] != null) {
				world.actors[i].prevX = world.actors[i].x;
				world.actors[i].prevY = world.actors[i].y;
			}
		}
		waveWaiting = false;
		ScriptQueue.tick();
		moveHero();
		for (int i = 0; i < world.actors.length; i++) {
			Actor actor = world.actors[i];
			if (actor == null || actor.state == 0 || actor == hero) {
				continue;
			}
			if (actor.state == 4) {
				// kill sets the timer to 0, so a dying unit shows for 9 frames, until the timer
				// passes 8.
				if (++actor.timer > 8) {
					actor.state = 0;
				}
			} else if (actor.type >= 41) {
				updatePickup(actor);
			} else {
				updateMonster(actor);
			}
		}
		world.cameraOrigin.stepCamera();
		for (int i = 0; i < GameScreen.sparkSlots.length; i++) {
			// updateSparks returning true frees the slot.
			if (GameScreen.sparkSlots[i] != null && GameScreen.updateSparks(GameScreen.sparkSlots[i])) {
				GameScreen.sparkSlots[i] = null;
			}
		}
		screen.updateTutorial();
	}

	private void moveHero() {
		// Every held key applies, so diagonals add up; vertical moves are half as fast: at speed
		// 4, right and up move x by +4 and y by -2.
		int speed = hero.pursueRange;
		for (int i = 0; i < keyStates.length; i++) {
			switch (keyStates[i]) {
			case 2:
				hero.y -= speed / 2;
				break;
			case 8:
				hero.y += speed / 2;
				break;
			case 4:
				hero.x -= speed;
				facing = -1;
				break;
			case 6:
				hero.x += speed;
				facing = 1;
				break;
			default:
				break;
			}
		}
		// Keeps the hero 8 px inside the map and between y 180 and the bottom of the ground band.
		hero.x = Math.min(Math.max(hero.x, 8), (Level.mapColumns << 4) - 8);
		hero.y = Math.min(Math.max(hero.y, GROUND_TOP + 20), GROUND_BOTTOM);
		// The blow lands on the 3rd frame after a short attack and the 8th after a long one.
		if (attackTimer > 0 && --attackTimer == 2) {
			strike(hero.power, hero.attackRange, false);
		}
		if (chainTimer > 0 && --chainTimer == 0) {
			comboCount = 0;
		}
		if (hero.state == 9) {
			// While armoured, every 4th frame restores 1% of maxHp (at least 1) and 1 energy.
			if (elapsed % 4 == 0) {
				hero.hp = Math.min(hero.maxHp, hero.hp + Math.max(1, hero.maxHp / 100));
				addEnergy(1);
			}
			if (--armourTimer <= 0) {
				// When the armour runs out, the plain hero's type and stats come back.
				hero.type = GameScreen.battleChar;
				hero.state = 1;
				GameTables.resetState(hero);
			}
		}
	}

	// Hits every monster in reach in front of the hero; an area skill reaches both sides.
	private void strike(int damage, int reach, boolean around) {
		for (int i = 0; i < world.actors.length; i++) {
			Actor target = world.actors[i];
			if (target == null || target == hero || target.state == 0 || target.state == 4 || target.type >= 41) {
				continue;
			}
			// ahead is the distance in the direction the hero faces: facing left at x 100, a
			// target at x 80 is 20 ahead.
			int ahead = (target.x - hero.x) * facing;
			// A plain blow also reaches 16 px behind the hero; an area skill reaches reach on both
			// sides. Each needs the target within 24 px vertically.
			if (Math.abs(target.y - hero.y) <= 24 && (around ? Math.abs(ahead) : ahead) <= reach && (around || ahead >= -16)) {
				hitMonster(target, damage);
			}
		}
	}

	/**
	 * A hit of the hero: power +-10%, a crit at critRate percent (x2 plus bonuses[1] percent),
	 * weak targets take half again, each charSkills[i] starts status i; energy and lifesteal
	 * refill. The blow staggers the target: its attack timer starts again.
	 */
	final void hitMonster(Actor target, int damage) {
		// Damage 100 with a crit and bonuses[1] = 20 becomes 220, and 330 on a weak target.
		damage += damage * (DrawUtil.random(21) - 10) / 100;
		if (Monsters.rollChance(GameScreen.critRate)) {
			damage = damage * 2 + damage * bonuses[1] / 100;
		}
		if (target.weakTimer > 0) {
			damage += damage / 2;
		}
		// Each hit does at least 1 damage; lifesteal below uses the rolled damage before that
		// floor.
		target.hp -= Math.max(1, damage);
		// Resetting the timer delays the monster's next attack.
		target.timer = 0;
		hitCount++;
		comboCount++;
		addEnergy(4);
		hero.hp = Math.min(hero.maxHp, hero.hp + damage * bonuses[0] / 100);
		// Each of the five statuses is rolled on its own, so one hit can start several, each for
		// tickRate frames.
		for (int i = 0; i < 5; i++) {
			if (Monsters.rollChance(GameScreen.charSkills[i])) {
				setStatus(target, i, Constants.tickRate);
			}
		}
		spark(target);
		if (target.hp <= 0) {
			kill(target);
		}
	}

	private static void setStatus(Actor actor, int status, int frames) {
		switch (status) {
		case 0:
			actor.fireTimer = frames;
			break;
		case 1:
			actor.iceTimer = frames;
			break;
		case 2:
			actor.slowTimer = frames;
			break;
		case 3:
			actor.weakTimer = frames;
			break;
		// Any index above 3 stuns.
		default:
			actor.stunTimer = frames;
			break;
		}
	}

	private void spark(Actor actor) {
		// Sparks are placed in screen coordinates, 20 px above the unit's feet.
		GameScreen.spawnSparks(0, 8, actor.x - world.cameraOrigin.cameraX, actor.y - 20 - world.cameraOrigin.cameraY, 4, 4, 4, false);
		if (vibrate) {
			// Vibrates for 60 ms when vibration is on.
			screen.display.vibrate(60);
		}
	}

	private void addEnergy(int amount) {
		// Energy never goes above maxEnergy.
		GameScreen.energy = (short)Math.min(GameScreen.maxEnergy, GameScreen.energy + amount);
	}

	// A kill: score, experience with level-ups, gold, and a drop from rollDrop.
	private void kill(Actor target) {
		// State 4 with timer 0 starts the dying countdown in play.
		target.state = 4;
		target.timer = 0;
		score += target.scoreReward * 10;
		killCount++;
		if (target.entryRef >= 0) {
			Monsters.entries[target.entryRef].state = 4;
		}
		int selected = GameScreen.selectedChar;
		GameScreen.charExp[selected] += target.scoreReward + target.scoreReward * bonuses[3] / 100;
		boolean levelled = false;
		// One kill can give several levels: with 250 experience and 100 then 120 needed, two
		// levels are gained and 30 remain. Levels stop at levelCap.
		while (GameScreen.charLevels[selected] < levelCap && GameScreen.charExp[selected] >= GameTables.computeXpForLevel(GameScreen.charLevels[selected])) {
			GameScreen.charExp[selected] -= GameTables.computeXpForLevel(GameScreen.charLevels[selected]);
			GameScreen.charLevels[selected]++;
			levelled = true;
		}
		// Skipped while armoured; the resetState at the end of the armour picks up the new level.
		if (levelled && hero.state != 9) {
			GameTables.resetState(hero);
		}
		int gold = GameTables.computeGoldReward(target.level);
		GameScreen.gold += gold;
		screen.addMessage(GameStrings.itemNamesAlt[8] + gold);
		int drop = GameTables.rollDrop((short)target.type);
		// Only pickup types spawn, never 49; a drop is a unit with no entry, level 0 and upgrade
		// 0.
		if (drop >= 41 && drop != 49) {
			spawnEnemy(-1, (short)drop, target.x, target.y, 0, 0);
		}
	}

	// A pickup lies for its actionDelay frames; the hero takes it by walking over it.
	private void updatePickup(Actor pickup) {
		// actionDelay counts down the frames the pickup stays on the ground.
		if (--pickup.actionDelay <= 0) {
			pickup.state = 0;
			return;
		}
		// Taken only within 20 px on both axes.
		if (Math.abs(pickup.x - hero.x) > 20 || Math.abs(pickup.y - hero.y) > 20) {
			return;
		}
		pickup.state = 0;
		if (pickup.type <= 43) {
			// Types 41..43 give effect type - 41 for 30 frames, or show a message when it is
			// refused.
			if (GameTables.addEffect(depth, pickup.type - 41, 30)) {
				screen.addMessage(GameStrings.itemNamesAlt[pickup.type - 41] + 1);
			} else {
				screen.addMessage(GameStrings.tutorialMessages[4]);
			}
		} else if (pickup.type <= 46) {
			// Types 44..46 add 1 or more to the grade of slot type - 44 of bag row 3, more likely
			// at greater depth.
			int count = 1 + DrawUtil.random(depth);
			HudData.bag[3][pickup.type - 44].grade += count;
			screen.addMessage(GameStrings.itemNamesAlt[pickup.type - 41] + count);
		} else if (pickup.type == 50) {
			hero.hp = hero.maxHp;
			GameScreen.energy = GameScreen.maxEnergy;
			screen.addMessage(GameStrings.itemNamesAlt[7]);
		}
	}

	/**
	 * A monster: status effects tick, a scripted entrance runs first, then it walks to the hero and
	 * strikes every healRange frames at its accuracy, with its skills at their chance.
	 */
	private void updateMonster(Actor monster) {
		// Burning takes 2% of maxHp (at least 1) whenever the timer reaches a multiple of 10: from
		// 60 that is 6 times, at 50, 40, ... 0.
		if (monster.fireTimer > 0 && --monster.fireTimer % 10 == 0) {
			monster.hp -= Math.max(1, monster.maxHp / 50);
			if (monster.hp <= 0) {
				kill(monster);
				return;
			}
		}
		if (monster.weakTimer > 0) {
			monster.weakTimer--;
		}
		// Ice or stun freezes the unit entirely: no moving, no attack timer, and the slow timer
		// does not count down.
		if (monster.iceTimer > 0 || monster.stunTimer > 0) {
			monster.iceTimer = Math.max(0, monster.iceTimer - 1);
			monster.stunTimer = Math.max(0, monster.stunTimer - 1);
			return;
		}
		Command command = monster.command;
		if (command != null && command.repeat > 0) {
			if (command.offsetX != 0) {
				// A scripted entrance walks offsetX in steps of at most pursueRange: 10 at speed 4
				// goes 4, 4, 2.
				int step = Math.max(-monster.pursueRange, Math.min(monster.pursueRange, command.offsetX));
				monster.x += step;
				command.offsetX -= step;
			} else {
				// Then it holds action as its state for ticks frames, repeat times, and returns to
				// state 1.
				monster.state = command.action;
				if (++monster.timer >= command.ticks) {
					monster.timer = 0;
					if (--command.repeat == 0) {
						monster.state = 1;
					}
				}
			}
			return;
		}
		int dx = hero.x - monster.x;
		int dy = hero.y - monster.y;
		if (monster.canMove != 0) {
			int speed = monster.slowTimer > 0 ? monster.pursueRange / 2 : monster.pursueRange;
			// It stops once within half its attackRange horizontally and never overshoots the
			// hero; vertically it moves 1 px per frame.
			if (Math.abs(dx) > monster.attackRange / 2) {
				monster.x += dx > 0 ? Math.min(speed, dx) : Math.max(-speed, dx);
			}
			if (dy != 0) {
				monster.y += dy > 0 ? 1 : -1;
			}
		}
		if (monster.slowTimer > 0) {
			monster.slowTimer--;
		}
		// The timer keeps counting while the hero is out of reach, so a monster that has waited
		// strikes as soon as it arrives; a miss at accuracy still resets it.
		if (++monster.timer >= monster.healRange && Math.abs(dx) <= monster.attackRange && Math.abs(dy) <= 24) {
			monster.timer = 0;
			if (Monsters.rollChance(monster.accuracy)) {
				hurtHero(monsterDamage(monster));
			}
		}
	}

	private static int monsterDamage(Actor monster) {
		int damage = monster.power;
		// Only the first skill whose chance succeeds applies, checked in the order 1, 2, 3.
		if (monster.skill1Chance > 0 && Monsters.rollChance(monster.skill1Chance)) {
			damage = skillDamage(monster.skill1Power, monster.skill1Modifier, damage);
		} else if (monster.skill2Chance > 0 && Monsters.rollChance(monster.skill2Chance)) {
			damage = skillDamage(monster.skill2Power, monster.skill2Modifier, damage);
		} else if (monster.skill3Chance > 0 && Monsters.rollChance(monster.skill3Chance)) {
			damage = skillDamage(monster.skill3Power, monster.skill3Modifier, damage);
		}
		return damage + damage * (DrawUtil.random(21) - 10) / 100;
	}

	// Skill powers from 100000 up name an effect whose damage is the modifier.
	private static int skillDamage(int power, int modifier, int plain) {
		// Power 100003 with modifier -35 does 35; a result of 0 or less falls back to the plain
		// damage.
		int damage = power >= 100000 ? Math.abs(modifier) : power;
		return damage > 0 ? damage : plain;
	}

	// Damage taken, less bonuses[2] percent; at 0 hp the -32 menu opens.
	final void hurtHero(int damage) {
		// With bonuses[2] = 25, a 40 damage hit takes 30.
		damage -= damage * bonuses[2] / 100;
		hero.hp -= Math.max(1, damage);
		spark(hero);
		if (hero.hp <= 0) {
			hero.hp = 0;
			// Keys are cleared so that no direction stays held while the -32 menu is open.
			clearKeys();
			GameScreen.state = -32;
		}
	}

	private static void clearKeys() {
		for (int i = 0; i < keyStates.length; i++) {
			keyStates[i] = -1;
		}
	}

	public final void keyPressed(int key) {
		key = GameScreen.filterKey(key);
		switch (phase) {
		case 41:
			playKey(key);
			break;
		case 42:
		case 43:
			if (key == 5 || key == 10) {
				// Challenges go to state -10, the tutorial map 7 to -13 and story stages to -14.
				finish(trainingMode >= 0 ? -10 : mapId == 7 ? -13 : -14);
			}
			break;
		case 45:
			if (key == 5 || key == 10) {
				// Past the dialog's last line, play resumes.
				if (++dialogLine < DIALOG_STARTS[dialogIndex + 1]) {
					box.setText(GameStrings.storyDialogue[dialogLine]);
				} else {
					nextPhase = 41;
				}
			}
			break;
		case 47:
			// The tip closes only after tipTimer passes 5, so a key held from play does not close
			// it at once.
			if ((key == 5 || key == 10) && tipTimer > 5) {
				nextPhase = 41;
			}
			break;
		default:
			break;
		}
	}

	private void playKey(int key) {
		switch (key) {
		case 2:
		case 4:
		case 6:
		case 8:
			for (int i = 0; i < keyStates.length; i++) {
				// With all four slots held, the key is dropped.
				if (keyStates[i] == -1) {
					keyStates[i] = key;
					break;
				}
			}
			break;
		case 5:
			// A chain of up to turnLimit hits, then a pause before the next chain.
			if (attackTimer == 0) {
				// comboCount counts hits, not swings, so a blow that hits three monsters adds 3;
				// with turnLimit 4 and comboCount 4, 8 or 12, the next attack waits 10 frames.
				attackTimer = comboCount > 0 && comboCount % turnLimit == 0 ? 10 : 5;
				chainTimer = 16;
			}
			break;
		case 1:
			useSkill(hero.skill1Power, hero.skill1Modifier, SKILL1_COST);
			break;
		case 3:
			useSkill(hero.skill2Power, hero.skill2Modifier, SKILL2_COST);
			break;
		case 7:
			if (hero.state == 9) {
				// While armoured, key 7 fires skill3 at no energy cost.
				useSkill(hero.skill3Power, hero.skill3Modifier, 0);
			} else if (armourUsed < bonuses[8]) {
				armourUsed++;
				hero.type = GameScreen.battleChar + 3;
				hero.state = 9;
				GameTables.applyLevelUpgrade(hero, 0, (byte)0);
				// The armour lasts timeBudget + bonuses[7] frames, for example 400 + 100 = 500.
				armourTimer = timeBudget + bonuses[7];
			} else {
				screen.addMessage(GameStrings.itemNamesAlt[10]);
			}
			break;
		case 10:
			clearKeys();
			GameScreen.state = -6;
			break;
		case 11:
			clearKeys();
			GameScreen.state = -11;
			break;
		default:
			break;
		}
	}

	// A skill strikes all around the hero for its power, paid with energy.
	private void useSkill(int power, int modifier, int cost) {
		if (GameScreen.energy < cost) {
			screen.addMessage(GameStrings.itemNamesAlt[9]);
			return;
		}
		GameScreen.energy -= cost;
		// Every skill reaches 96 px on both sides of the hero.
		strike(skillDamage(power, modifier, hero.power), 96, true);
	}

	public final void keyReleased(int key) {
		for (int i = 0; i < keyStates.length; i++) {
			if (keyStates[i] == key) {
				keyStates[i] = -1;
			}
		}
	}

	private void finish(int state) {
		// leave runs first, so images are freed before the state changes.
		leave();
		GameScreen.battleStep = -1;
		GameScreen.inGame = false;
		GameScreen.state = state;
	}

	// Ends the battle and lets its images go.
	public final void leave() {
		running = false;
		clearKeys();
		ImageLoader.release(arrowImage);
		arrowImage = -1;
		ImageLoader.release(boxImage);
		boxImage = -1;
		// Both image ids go back to -1, and paint must not run again until load registers them
		// anew.
		ImageLoader.flush();
	}

	/**
	 * The plainest view: ground band, units as rectangles with hp bars, the HUD, the arrow while
	 * the next wave waits, and the info boxes.
	 */
	public final void paint(Graphics graphics) {
		int camX = world.cameraOrigin.cameraX;
		int camY = world.cameraOrigin.cameraY;
		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(1056816);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(5588019);
		// The ground band moves with the camera's y.
		graphics.fillRect(0, GROUND_TOP - camY, 240, GROUND_BOTTOM - GROUND_TOP);
		graphics.setColor(4469538);
		// Lines every 64 px scroll with the camera: at camX 100 the first one is drawn at x -36.
		for (int x = -(camX % 64); x < 240; x += 64) {
			graphics.drawLine(x, GROUND_TOP - camY, x, GROUND_BOTTOM - camY);
		}
		boolean living = false;
		for (int i = 0; i < world.actors.length; i++) {
			Actor actor = world.actors[i];
			if (actor != null && actor.state != 0 && actor.visible) {
				paintActor(graphics, actor, actor.x - camX, actor.y - camY);
				// living is true while any monster is alive, not counting pickups and dying units.
				living |= actor != hero && actor.type < 41 && actor.state != 4;
			}
		}
		for (int i = 0; i < GameScreen.sparkSlots.length; i++) {
			if (GameScreen.sparkSlots[i] != null) {
				GameScreen.paintSparks(graphics, GameScreen.sparkSlots[i], camX, camY, 0, false);
			}
		}
		paintHud(graphics);
		// The arrow shows only with no monster left and blinks, on for 6 frames of every 12;
		// anchor 24 is TOP|RIGHT.
		if (waveWaiting && !living && GameScreen.frameCounter % 12 / 6 == 0) {
			graphics.drawImage(ImageLoader.images[arrowImage], 230, 50, 24);
		}
		switch (phase) {
		case 42:
		case 43:
			paintResults(graphics);
			break;
		case 45:
		case 47:
			DrawUtil.drawPanel(graphics, boxImage, 15, 180, 210, 100, -1);
			box.paintText(graphics, 20, 190, 17, 0, true);
			break;
		default:
			// Tutorial hints draw in the other phases while a tutorial step runs, except in steps
			// 16 and 19.
			if (GameScreen.battleStep >= 0 && GameScreen.battleStep != 16 && GameScreen.battleStep != 19) {
				screen.paintTutorial(graphics);
			}
			break;
		}
	}

	private void paintActor(Graphics graphics, Actor actor, int x, int y) {
		if (actor.type >= 41) {
			// Pickups are 10 px squares; 50 is white and the others grey.
			graphics.setColor(actor.type <= 43 ? GEM_COLORS[actor.type - 41] : actor.type == 50 ? 16777215 : 10066329);
			graphics.fillRect(x - 5, y - 10, 10, 10);
			return;
		}
		// Units stand with their feet at x, y; bosses (type 16 and up) are larger.
		int width = actor == hero ? 20 : actor.type >= 16 ? 28 : 20;
		int height = actor == hero ? 36 : actor.type >= 16 ? 44 : 32;
		graphics.setColor(actor.state == 4 ? 4210752 : actor == hero ? (actor.state == 9 ? 16766720 : 3368703) : actor.type >= 16 ? 10040217 : 13382451);
		graphics.fillRect(x - width / 2, y - height, width, height);
		if (actor.maxHp > 0 && actor.state != 4) {
			// A 28 px health bar sits 6 px above the unit, green for the hero and red for
			// monsters.
			DrawUtil.drawProgressBar(graphics, x - 14, y - height - 6, 28, 4, 0, actor == hero ? 65280 : 16711680, 0, actor.hp, actor.maxHp);
		}
	}

	// HUD at y 290..320: energy and hp bars on the left, armour uses on the right.
	private void paintHud(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 284, 240, 36);
		graphics.drawImage(ImageLoader.images[GameScreen.seedValueA], 0, 290, 20);
		graphics.drawImage(ImageLoader.images[GameScreen.seedValueB], 150, 290, 20);
		DrawUtil.drawProgressBar(graphics, 8, 293, 138, 10, 2236962, 3381759, 16777215, GameScreen.energy, GameScreen.maxEnergy);
		DrawUtil.drawProgressBar(graphics, 8, 307, 138, 10, 2236962, 16711680, 16777215, hero.hp, hero.maxHp);
		graphics.setColor(16777215);
		graphics.setFont(GameScreen.smallFont);
		// Remaining armour uses, never shown below 0; anchors 40 and 36 are BOTTOM|RIGHT and
		// BOTTOM|LEFT.
		graphics.drawString("7:" + Math.max(0, bonuses[8] - armourUsed), 236, 318, 40);
		graphics.drawString(String.valueOf(score), 155, 318, 36);
	}

	private void paintResults(Graphics graphics) {
		DrawUtil.drawPanel(graphics, boxImage, 30, 80, 180, 130, -1);
		int[] values = {score, waveCount, killCount, hitCount};
		for (int i = 0; i < 4; i++) {
			DrawUtil.drawText(graphics, GameStrings.scoreLabels[i] + ' ' + values[i], 120, 95 + i * 26, 17, 2873494, 2128488);
		}
	}
}
