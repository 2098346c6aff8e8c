/*
 * Drives the whole game as one full-screen MIDP Canvas that works as a frame-based state machine.
 * run() loops on its own thread: each pass repaints, waits out about 52 ms, then sleeps 10 ms.
 * paint() does a whole frame in a fixed order: it applies the latest mapped key to the screen in
 * effect, frees the old screen's images when state has changed, runs the new screen's entry work
 * in handleState, advances timers and animations, then draws. Input handlers only assign the
 * static state field; lastState holds the screen in effect, so a change takes hold when paint next
 * reaches handleState. Battle frames go to BattleScene, and images are registered by name with
 * ImageLoader on entry and released and flushed on exit. Progress is kept in a 1300-byte record
 * written by buildSaveData and read back by readSaveData, beside a 3-byte settings record.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas implements Runnable {
	/**
	 * Owning MIDlet. destroyApp is called on it when the run loop ends and from the exit screen;
	 * platformRequest is called on it from that screen's confirm key.
	 */
	private Main midlet;
	/**
	 * Full-screen image drawn in state -9. It is loaded from a resource path on entry to that
	 * state, not through ImageLoader.
	 */
	private Image logoImage;
	/**
	 * Currency shared with other classes. Training and upgrades subtract from it only after a
	 * price check, selling outside a battle adds to it, and it is saved as four bytes at offset 15
	 * of the progress record.
	 */
	public static int gold;
	/**
	 * Copied from selectedChar by startBattle.
	 */
	public static byte battleChar;
	/**
	 * Reset to 0 by startBattle. The tutorial adds 12 per frame while it waits on enemies, clamped
	 * to maxEnergy, which starts at 100.
	 */
	public static short energy;
	public static short maxEnergy;
	/**
	 * Only displayed in the status text here.
	 */
	public static byte critRate;
	/**
	 * charExp and charLevels are indexed by character 0 to 2 and saved per character; every
	 * character starts at level 1.
	 */
	public static int[] charExp;
	public static byte[] charLevels;
	/**
	 * charSkills holds five values shown in the status text; skillLevels gets its defaults in
	 * cinitclone.
	 */
	public static byte[] charSkills;
	public static byte[] skillLevels;
	/**
	 * Five tip slots filled by addMessage and drawn by paintMessages. A slot is free when its
	 * timer is 0, and each timer counts down once per painted frame.
	 */
	private String[] messages;
	private byte[] messageTimers;
	Display display;
	public static Random random;
	/**
	 * The run loop repeats while this is true and then ends the MIDlet.
	 */
	private boolean running;
	/**
	 * Set while the canvas is hidden. run() skips the repaint during that time but keeps looping.
	 */
	private boolean paused;
	/**
	 * Counts painted frames and wraps to 0 after 252000. Animations take it modulo small numbers:
	 * frameCounter % 8 / 4 is 0 for four frames and 1 for the next four, which drives most of the
	 * blinking.
	 */
	public static int frameCounter;
	/**
	 * Frame count for the fade of state -3 (counting down) and for the logo sequence of state -2
	 * (counting up); entry to -9 sets it to 20.
	 */
	public static int introFrames;
	/**
	 * One flag per character, stored as the bits of saveBytes[2]. A character with its flag set
	 * gets the extra continue row in character select.
	 */
	private static boolean[] unlockedChars;
	/**
	 * Requested screen. Assigning it only records the request; paint() applies it through
	 * handleState, at the latest on the next frame.
	 */
	public static int state;
	/**
	 * Screen currently in effect. Input, updates and drawing all dispatch on it, and handleState
	 * copies state into it after the entry work.
	 */
	private static int lastState;
	/**
	 * Screen in effect before the most recent change. The options screen uses it to go back to
	 * where it was opened from.
	 */
	private int prevState;
	public static ImageLoader resources;
	private static BattleScene battleScene;
	public static DialogBox dialogBox;
	public static DialogScreen soundPlayer;
	public static RecordStore saveStore;
	private static InventoryList inventoryList;
	public static Font font;
	public static Font smallFont;
	private static int fontHeight;
	private static byte lineHeight;
	/**
	 * Read position in keyQueue while the battle screen drains released keys.
	 */
	private int drainIndex;
	/**
	 * The first keyCount entries of keyQueue hold mapped release codes. At most eight are kept per
	 * frame, and the count is reset after input handling in every paint.
	 */
	private int keyCount;
	private int[] keyQueue;
	/**
	 * Latest mapped key press, or -1. Only one press per frame is handled; a later press in the
	 * same frame overwrites an earlier one.
	 */
	private int pendingKey;
	/**
	 * 0 before any track is prepared, 1 while playing, 2 when prepared or stopped. controlMusic
	 * starts playback only when this is not 1.
	 */
	public static byte musicState;
	/**
	 * Music volume from 0 to 10. The sound screen changes it in steps of 2, and it is kept in
	 * saveBytes[0].
	 */
	private static byte musicVolume;
	/**
	 * Track index passed to soundPlayer.prepare; the constructor and the intro entry set it to 1.
	 */
	private static byte loadSlot;
	/**
	 * 1 while the resume notice is shown after hideNotify. paint() then draws only the notice, and
	 * keyPressed waits for mapped code 10 to clear it.
	 */
	private static byte showingPauseNotice;
	/**
	 * frameStartTime marks the start of each loop pass for the 52 ms pacing; nowTime holds the
	 * same value for the pause bookkeeping.
	 */
	private static long frameStartTime;
	private static long nowTime;
	/**
	 * pausedAt is set when the canvas is shown again during a game. pausedTotal grows by nowTime -
	 * pausedAt each time the canvas is hidden during a game.
	 */
	private static long pausedAt;
	private static long pausedTotal;
	/**
	 * Settings record, stored as record 1: [0] volume, [1] vibration flag, [2] unlocked-character
	 * bits.
	 */
	private static byte[] saveBytes;
	/**
	 * ImageLoader ids of shared images; -1 means the image is not registered.
	 */
	private static int titleBgImage;
	private static int titleBg2Image;
	private static int jlKjcdId;
	private static int jlKjcd2Id;
	private static int dianImageId;
	private static int titleFlashImage;
	private static int titleBarImage;
	private static int heartImage;
	private static int slotIconImage;
	private static int slotBoxImage;
	private static int boxImage;
	private static int cursorImage;
	private static int emptySlotImage;
	private static int optionImage;
	private static int itemIconSheet;
	private static int upgradeSheet;
	/**
	 * These two hold ImageLoader ids, registered on entry to the loading state.
	 */
	public static int seedValueA;
	public static int seedValueB;
	private static int numberImage;
	/**
	 * True from startGame until the player leaves the battle through the confirm screen. Menus,
	 * the status screen, bag selling and back keys branch on it.
	 */
	public static boolean inGame;
	/**
	 * Master switch for controlMusic. It is set by the music prompt, by Main.musicDefault on the
	 * splash, or by the volume on the sound screen.
	 */
	private static boolean musicEnabled;
	/**
	 * Index into menuItemsRaw on the menu screen, from 0 to menuItemCount - 1, with wraparound.
	 */
	public byte menuIndex;
	/**
	 * Page of dialogBox text shown by the text screens, the status screen and the story box.
	 */
	public static int pageIndex;
	/**
	 * loadProgress counts image steps loaded in state -4. loadProgressStart, set to
	 * ImageLoader.total + 20, is the maximum of the progress bar.
	 */
	private int loadProgressStart;
	private int loadProgress;
	private static int panelBgId;
	/**
	 * Saved at offsets 0, 4 and 14 of the progress record and restored from it.
	 */
	public static int savedSeedA;
	public static int savedSeedB;
	public static byte savedCounter;
	/**
	 * menuItemsRaw holds indexes into the title or pause menu string table; only the first
	 * menuItemCount entries are valid.
	 */
	private static byte[] menuItemsRaw;
	private static byte menuItemCount;
	/**
	 * When true, run() skips the 52 ms wait and paces frames only by the 10 ms sleep.
	 */
	static boolean noFrameLimit;
	/**
	 * Per-arrow timers on the title menu. A move with code 4 or 6 sets one to 5, and updateMenu
	 * counts them down to 0.
	 */
	private byte[] buttonTimers = new byte[] {-1, -1};
	/**
	 * Row cursor of the sound screen: 0 for volume, 1 for vibration.
	 */
	private byte fadeIndex = 0;
	/**
	 * Chooses the text and action of confirm screen -8: 0 new game, 1 exit, 2 and 4 leave the
	 * battle for the title menu or the chapter screen.
	 */
	private byte subMenuMode = 0;
	/**
	 * Character index 0 to 2 chosen in character select; most per-character tables are indexed by
	 * it.
	 */
	public static byte selectedChar;
	/**
	 * Character select popup: 0 is closed, 1 and 2 are its rows.
	 */
	private byte skillSubState = 0;
	private int portraitA = -1;
	private int portraitB = -1;
	/**
	 * Chapter screen -14. Values 0 to 3 are the cursor rows, 4 slides the panels in, 5 slides them
	 * out, 6 and 8 grow the text box, and 7 and 9 show story text.
	 */
	private byte cutsceneState = 0;
	/**
	 * Horizontal position of the chapter panels. They rest at x = 16 and hide at minus the panel
	 * width.
	 */
	private short cutsceneX = 0;
	/**
	 * Growth of the story box from 0 to 6 frames; paintShop scales the box by cutsceneTimer / 6.
	 */
	private byte cutsceneTimer = 0;
	/**
	 * Cursor row restored when a slide-in finishes. Cursor moves also store the new row here.
	 */
	public byte pendingTimer = 0;
	/**
	 * Set when the tutorial ends, so the next entry to the chapter screen shows the after-battle
	 * story first.
	 */
	public static boolean shopPending;
	private int shopBgImage = -1;
	private int shopPanelImage = -1;
	private int shopCursorImage = -1;
	private int shopIconImage = -1;
	private int shopSignImage = -1;
	private int[] trainingImages = {-1, -1, -1, -1, -1};
	private int[] trainingLabelImages = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * 36 progress flags, saved six to a byte at offsets 1273 to 1278. paintTraining shows
	 * flags[(mode - 1) * 3 + n] as three marks per challenge.
	 */
	boolean[] flags = new boolean[36];
	/**
	 * -1 while the difficulty popup of the challenge screen is closed, otherwise its row.
	 */
	private byte trainingPopupIndex = 0;
	/**
	 * Stage 0 to 6 highlighted on the stage map.
	 */
	private byte selectedStage = 0;
	/**
	 * -1 while moving on the map; 0 and above is the row of the difficulty popup.
	 */
	private byte difficultyCursor = -1;
	/**
	 * Per-character progress tier. Stages up to this tier, capped at 6, appear on the map, and the
	 * tier picks the story text.
	 */
	byte[] charTiers = new byte[3];
	/**
	 * Stars 0 to 3 per character and stage, saved at offsets 1279 to 1299.
	 */
	byte[][] stageStars = {new byte[7], new byte[7], new byte[7]};
	private int stageMapImage = -1;
	private int stageCursorImage = -1;
	private int stageNodeImage = -1;
	private int starSheetImage = -1;
	/**
	 * Bag screen cursor. upgradeRow runs 0 to 7: an even row is the tab of category upgradeRow / 2
	 * and an odd row is that category's grid. upgradeCol (0 to 5) and upgradePage (0 to 3) are the
	 * grid column and grid row, giving slot upgradeCol + upgradePage * 6. upgradeStep is the open
	 * dialog, 0 when none.
	 */
	private byte upgradeRow = 0;
	private byte upgradeStep = 0;
	private byte upgradeCol = 0;
	private byte upgradePage = 0;
	private int upgradeImage = -1;
	/**
	 * Training screen -12: trainRow picks the equipment set 0 to 2, and trainStep is the open
	 * dialog.
	 */
	private byte trainRow = 0;
	private byte trainStep = 0;
	/**
	 * Whether each of the three equipment slots of the current set can be used. Slot 0 is set true
	 * in the constructor and never cleared here; slot 1 opens above set level 2 and slot 2 above
	 * level 5.
	 */
	private boolean[] slotUnlocked;
	/**
	 * Set by any change to items, gold or levels. The chapter and challenge screens save and clear
	 * it on entry.
	 */
	boolean saveDirty;
	/**
	 * Cursor 0 to 2 and open dialog of slot screen -16.
	 */
	private byte slotCursor;
	private byte slotStep;
	/**
	 * Status screen choice: 0 opens the bag, 1 opens training.
	 */
	public byte selectedPanel;
	/**
	 * Screen the bag returns to, -14 or -11, set by whichever screen opens the bag.
	 */
	private static byte returnState;
	private int charImage;
	/**
	 * Up to ten active spark groups. Each group is an array of particles, each six ints: x, y, x
	 * speed, y speed, remaining life and a variant value.
	 */
	public static int[][][] sparkSlots;
	/**
	 * Tutorial script step, or -1 when no tutorial battle is running; updateTutorial advances it.
	 */
	public static byte battleStep;
	/**
	 * World actor indexes of the enemies the tutorial waits on.
	 */
	private static byte[] battleSlots;
	/**
	 * Intro scene: four image ids, the current phase and the frame within it. introDurations gives
	 * the length of each phase.
	 */
	private int[] introImageIds;
	private byte introPhase;
	private byte introTick;
	private byte[] introDurations;
	/**
	 * Options screen: the cursor row, and the message index shown, which is -1 while the list is
	 * shown.
	 */
	private byte optionCursor;
	private byte optionIndex;
	/**
	 * Cursor of screen -32.
	 */
	private byte titleCursor;

	static {
		Static.regClass(2);
		// Assigns every static default when the class is initialised; clears later sets most of
		// these fields back to zero or null.
		cinitclone();
	}

	/**
	 * Puts the static fields into their starting values: -1 marks image ids as not registered,
	 * battleStep -1 means no tutorial, and sparkSlots gets ten empty group slots.
	 */
	public static void cinitclone() {
		gold = 0;
		battleChar = 0;
		energy = 0;
		maxEnergy = 100;
		critRate = 0;
		charExp = new int[3];
		charLevels = new byte[]{1, 1, 1};
		charSkills = new byte[5];
		// skillLevels becomes {1, 4, 0, 3, 2}.
		byte[] levels = new byte[5];
		levels[0] = 1;
		levels[1] = 4;
		levels[3] = 3;
		levels[4] = 2;
		skillLevels = levels;
		unlockedChars = new boolean[3];
		titleBgImage = -1;
		titleBg2Image = -1;
		jlKjcdId = -1;
		jlKjcd2Id = -1;
		dianImageId = -1;
		titleFlashImage = -1;
		titleBarImage = -1;
		heartImage = -1;
		slotIconImage = -1;
		slotBoxImage = -1;
		boxImage = -1;
		cursorImage = -1;
		emptySlotImage = -1;
		optionImage = -1;
		itemIconSheet = -1;
		upgradeSheet = -1;
		seedValueA = -1;
		seedValueB = -1;
		numberImage = -1;
		panelBgId = -1;
		int[] spareIds = {-1, -1, -1, -1, -1, -1};
		savedSeedA = 0;
		savedSeedB = 0;
		savedCounter = 0;
		noFrameLimit = false;
		selectedChar = 0;
		shopPending = false;
		returnState = 0;
		sparkSlots = new int[10][][];
		battleStep = -1;
		battleSlots = new byte[]{-1, -1, -1};
	}

	/**
	 * Builds the shared objects in dependency order: the font before the dialog box, the sound
	 * player before loadGame applies the volume, and the soft key image registered and loaded
	 * before any screen draws. The first paint sees state -4 with lastState -1 and enters the
	 * loading screen.
	 */
	public GameScreen(Main midlet, Display display) {
		boolean[] unlocked = new boolean[3];
		unlocked[0] = true;
		slotUnlocked = unlocked;
		saveDirty = false;
		slotCursor = 0;
		slotStep = 0;
		selectedPanel = 0;
		charImage = -1;
		introImageIds = new int[]{-1, -1, -1, -1};
		introPhase = 0;
		introTick = 0;
		// Six intro phase lengths, {8, 40, 3, 4, 4, 0}. A phase lasts its length plus one frame,
		// since it advances only when introTick exceeds the length; phase 5 therefore shows for
		// one frame.
		byte[] durations = new byte[6];
		durations[0] = 8;
		durations[1] = 40;
		durations[2] = 3;
		durations[3] = 4;
		durations[4] = 4;
		introDurations = durations;
		optionCursor = 0;
		optionIndex = -1;
		titleCursor = 0;
		this.display = display;
		this.midlet = midlet;
		messages = new String[5];
		messageTimers = new byte[5];
		// lastState -1 differs from the initial state -4, so handleState runs the loading entry on
		// the first frame.
		lastState = -1;
		state = -4;
		prevState = lastState;
		keyCount = 0;
		keyQueue = new int[8];
		// Proportional face, plain style, small size. font and smallFont share this one Font
		// object.
		smallFont = font = Font.getFont(64, 0, 8);
		fontHeight = font.getHeight();
		// Row height of tip messages, at least 20 pixels.
		lineHeight = (byte)Math.max(20, fontHeight + 2);
		font.getHeight();
		resources = new ImageLoader();
		inGame = false;
		(dialogBox = new DialogBox()).setColor(0, 16711680);
		dialogBox.setFont(font);
		Monsters.init();
		HudData.init();
		inventoryList = new InventoryList();
		musicState = 0;
		loadSlot = 1;
		// musicState becomes 2 only when the track could be prepared; otherwise it stays 0.
		if ((soundPlayer = new DialogScreen()).prepare(loadSlot, 0)) {
			musicState = 2;
		}
		menuIndex = 0;
		setFullScreenMode(true);
		font.stringWidth("OK");
		font.stringWidth("KO");
		font.getHeight();
		// Soft key image, registered here so the following loadAll has it ready for every screen.
		panelBgId = ImageLoader.register("caidan_2");
		resources.loadAll();
		random = new Random();
		Runtime.getRuntime();
		running = true;
		paused = false;
	}

	/**
	 * Shows the resume notice and stops music. During a game it also stops the battle and adds the
	 * time since pausedAt to pausedTotal.
	 */
	protected final void hideNotify() {
		paused = true;
		showingPauseNotice = 1;
		if (musicEnabled) {
			controlMusic((byte)2);
		}
		if (inGame) {
			BattleScene.running = false;
			pausedTotal += nowTime - pausedAt;
			// In battle phase 41, every held battle key is cleared and the pause menu is
			// requested; the menu takes effect on the first frame painted after the notice is
			// dismissed.
			if (state == -7 && battleScene.phase == 41) {
				for (int i = 0; i < BattleScene.keyStates.length; i++) {
					BattleScene.keyStates[i] = -1;
				}
				state = -6;
			}
		}
	}

	/**
	 * Only clears the paused flag. The resume notice stays until mapped code 10 is pressed.
	 */
	protected final void showNotify() {
		paused = false;
		if (inGame) {
			pausedAt = nowTime;
		}
	}

	/**
	 * Frame loop. A pass paints, then busy-yields until 52 ms have passed since its start unless
	 * noFrameLimit is set, then sleeps another 10 ms, so a pass lasts at least about 62 ms. While
	 * paused it only waits.
	 */
	public final void run() {
		while (running) {
			nowTime = frameStartTime = System.currentTimeMillis();
			if (!paused) {
				repaint();
				// serviceRepaints blocks until the pending paint has run, so the frame is finished
				// before the pacing wait starts.
				serviceRepaints();
			}
			if (!noFrameLimit) {
				while (System.currentTimeMillis() - frameStartTime < 52L) {
					Thread.yield();
				}
			}
			try {
				Thread.sleep(10L);
			} catch (Exception ex) {
			}
		}
		midlet.destroyApp(true);
	}

	// Runs the entry work of a state once it has changed.
	private void handleState() {
		// This call is made on every frame in which the battle is requested and a game exists,
		// before the change check, not only on entry.
		if (state == -7 && inGame) {
			battleScene.init();
		}
		if (state == lastState) {
			return;
		}
		// Leaving the battle always clears the battle's running flag, whatever screen comes next.
		if (lastState == -7) {
			BattleScene.running = false;
		}
		switch (state) {
		case -32:
			titleCursor = 0;
			break;
		// Screen -31 opens on its list.
		case -31:
			optionIndex = -1;
			break;
		// Intro: restart the phase timer and prepare track 1.
		case -19:
			introPhase = 0;
			introTick = 0;
			loadSlot = 1;
			if (soundPlayer.prepare(loadSlot, 0)) {
				musicState = 2;
			}
			break;
		// Bag: load the tab sheet, put the cursor on the first tab and show its text.
		case -18:
			upgradeImage = ImageLoader.register("IU27");
			resources.loadAll();
			upgradeCol = 0;
			upgradePage = 0;
			upgradeRow = 0;
			upgradeStep = 0;
			refreshBagInfo();
			break;
		// Slot screen: keeps trainRow from the training screen and starts on slot 0.
		case -16:
			slotCursor = 0;
			showSlotInfo();
			break;
		// Stage map: opens without the difficulty popup, on the character's tier stage, at most 6.
		case -15:
			difficultyCursor = -1;
			selectedStage = charTiers[selectedChar];
			if (selectedStage > 6) {
				selectedStage = 6;
			}
			stageMapImage = ImageLoader.register("xuanguan1");
			stageCursorImage = ImageLoader.register("xuanguan2");
			stageNodeImage = ImageLoader.register("xuanguan3");
			starSheetImage = ImageLoader.register("xunlian5");
			resources.loadAll();
			break;
		case -14:
			initSkillMenu();
			break;
		// Character select: reloads the progress record when one exists, so the screen shows saved
		// levels; Monsters.init runs before the read.
		case -13: {
			byte[] data;
			if ((data = saveStore.read(2)) != null) {
				Monsters.init();
				readSaveData(data);
			}
			skillSubState = 0;
			portraitA = ImageLoader.register("xuanren1");
			portraitB = ImageLoader.register("xuanren2");
			resources.loadAll();
			BattleScene.setInfoText(GameStrings.heroDescriptions[selectedChar][0] + charLevels[selectedChar] + GameStrings.heroDescriptions[selectedChar][1], 142);
			break;
		}
		// Training screen: trainRow is kept when coming back from the slot screen, which indexes
		// equipment by it.
		case -12:
			if (lastState != -16) {
				trainRow = 0;
			}
			upgradeSheet = ImageLoader.register("IU28_" + selectedChar);
			resources.loadAll();
			showTrainInfo(trainRow);
			break;
		// Status screen: a new Actor for battleChar, passed through GameTables.resetState,
		// supplies base stats. During a game the player's hp and the current energy are shown
		// against the maximums; outside a game both sides show the maximums.
		case -11: {
			boolean wasInGame = inGame;
			charImage = ImageLoader.register("tx" + (212 + selectedChar));
			resources.loadAll();
			Actor actor;
			(actor = new Actor(battleChar)).command = new Command();
			if (wasInGame) {
				GameTables.resetState(battleScene.world.actors[battleScene.world.playerIndex]);
			}
			GameTables.resetState(actor);
			dialogBox.setPosition(180, 110);
			dialogBox.setFont(smallFont);
			// Level, hp, energy, power, crit rate, exp against GameTables.computeXpForLevel for
			// the current level, the five charSkills values and five resistances, each after its
			// label from GameStrings.statLabels.
			String text = GameStrings.statLabels[0] + charLevels[selectedChar] + GameStrings.statLabels[1] + (wasInGame ? battleScene.world.actors[battleScene.world.playerIndex].hp : actor.maxHp) + "/" + actor.maxHp + GameStrings.statLabels[2] + (wasInGame ? energy : maxEnergy) + "/" + maxEnergy + GameStrings.statLabels[3] + actor.power + GameStrings.statLabels[4] + critRate + GameStrings.statLabels[5] + charExp[selectedChar] + "/" + GameTables.computeXpForLevel(charLevels[selectedChar]) + GameStrings.statLabels[6] + charSkills[0] + GameStrings.statLabels[7] + charSkills[1] + GameStrings.statLabels[8] + charSkills[2] + GameStrings.statLabels[9] + charSkills[3] + GameStrings.statLabels[10] + charSkills[4] + GameStrings.statLabels[11] + actor.fireResist + GameStrings.statLabels[12] + actor.iceResist + GameStrings.statLabels[13] + actor.slowResist + GameStrings.statLabels[14] + actor.weakResist + GameStrings.statLabels[15] + actor.stunResist;
			dialogBox.setTextColor(2677654);
			dialogBox.setText(text);
			pageIndex = 0;
			break;
		}
		case -10:
			initTraining();
			break;
		// Exit screen: a full-screen image loaded from a resource path. If loading fails, only a
		// console message is printed.
		case -9:
			introFrames = 20;
			try {
				logoImage = Image.createImage("/logo/last.png");
			} catch (Exception e1) {
				System.out.println("read pic error");
			}
			break;
		// The confirm screen text is taken from exitPrompts by subMenuMode.
		case -8:
			dialogBox.setPosition(190, 220);
			dialogBox.setText(GameStrings.exitPrompts[subMenuMode]);
			dialogBox.setTextColor(2677654);
			break;
		// startGame returns at once when a game already exists, so returning from the pause menu
		// keeps the running battle.
		case -7:
			startGame();
			break;
		// Menu screen. During a game it becomes the pause menu, and the title setup below is
		// skipped.
		case -6:
			if (inGame) {
				menuIndex = 0;
				// Pause menu entries are indexes into GameStrings.secondaryMenuItems. Entry 5 is left out on
				// map 7.
				menuItemsRaw = new byte[GameStrings.secondaryMenuItems.length];
				menuItemCount = 0;
				menuItemsRaw[menuItemCount++] = 0;
				menuItemsRaw[menuItemCount++] = 2;
				menuItemsRaw[menuItemCount++] = 3;
				if (BattleScene.mapId != 7) {
					menuItemsRaw[menuItemCount++] = 5;
				}
				menuItemsRaw[menuItemCount++] = 4;
				break;
			}
			// Title menu: track 1, the title art and the arrow images. titleBgImage is kept if it
			// is already registered.
			if (soundPlayer.prepare(1, 0)) {
				musicState = 2;
			}
			if (titleBgImage == -1) {
				titleBgImage = ImageLoader.register("title_bg");
			}
			jlKjcdId = ImageLoader.register("jl_kjcd");
			jlKjcd2Id = ImageLoader.register("jl_kjcd2");
			dianImageId = ImageLoader.register("jl_dian");
			resources.loadAll();
			// Title menu entries are indexes into GameStrings.menuItems.
			menuItemsRaw = new byte[GameStrings.menuItems.length];
			menuItemCount = 0;
			menuItemsRaw[menuItemCount++] = 0;
			menuItemsRaw[menuItemCount++] = 2;
			menuItemsRaw[menuItemCount++] = 3;
			menuItemsRaw[menuItemCount++] = 4;
			menuItemsRaw[menuItemCount++] = 5;
			menuItemsRaw[menuItemCount++] = 6;
			break;
		// Splash: takes the default music choice from Main, builds empty item tables and reads
		// settings in loadGame, then loads any images registered in the meantime.
		case -5:
			midlet.getClass();
			if (Main.musicDefault) {
				musicEnabled = true;
			}
			loadGame();
			introFrames = 0;
			resources.loadAll();
			break;
		// Loading: registers every shared UI image. The images themselves are loaded one step per
		// frame in paint().
		case -4:
			loadProgressStart = ImageLoader.total + 20;
			loadProgress = 0;
			seedValueA = ImageLoader.register("ui99");
			seedValueB = ImageLoader.register("UI102");
			for (int idx = 0; idx < introImageIds.length; idx++) {
				introImageIds[idx] = ImageLoader.register("kj_" + idx);
			}
			titleBgImage = ImageLoader.register("title_bg");
			titleBg2Image = ImageLoader.register("title_bg2");
			titleFlashImage = ImageLoader.register("title2");
			titleBarImage = ImageLoader.register("IU15");
			boxImage = ImageLoader.register("IU22");
			optionImage = ImageLoader.register("IU25");
			heartImage = ImageLoader.register("IU17");
			slotIconImage = ImageLoader.register("IU18");
			slotBoxImage = ImageLoader.register("IU20");
			cursorImage = ImageLoader.register("IU23");
			emptySlotImage = ImageLoader.register("IU24");
			itemIconSheet = ImageLoader.register("IU26");
			numberImage = ImageLoader.register("Number07");
			break;
		// Music prompt: introFrames starts at 0, so the prompt is drawn at once instead of the
		// fade.
		case -3:
			introFrames = 0;
			musicEnabled = true;
			break;
		// Logo sequence: introFrames counts up from 0, and titleBgImage is reused for each logo.
		case -2:
			introFrames = 0;
			titleBgImage = -1;
			break;
		// Text screen drawn by paintHelp; its pages are chosen with pageIndex.
		case 1:
			dialogBox.setPosition(190, 220);
			dialogBox.setText("Ba ng\u01b0\u1eddi tr\u1ebb tu\u1ed5i c\u00f3 t\u00ednh c\u00e1ch r\u1ea5t kh\u00e1c nhau \u0111\u1ec3 tr\u1edf th\u00e0nh m\u1ed9t th\u1ebf h\u1ec7 m\u1edbi c\u1ee7a \u00e1o gi\u00e1p chi\u1ebfn binh, s\u1ef1 tr\u1eebng ph\u1ea1t ng\u00e0y cu\u1ed1i c\u00f9ng \u0111\u1ed9i h\u00ecnh c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c ph\u01b0\u01a1ng ph\u00e1p v\u00e0 c\u00e1ch \u00f4ng \u0111\u1ea9y l\u00f9i l\u1ef1c l\u01b0\u1ee3ng ng\u01b0\u1eddi ch\u1ebft, s\u1ef1 s\u1ed1ng c\u00f2n c\u1ee7a tr\u00e1i \u0111\u1ea5t s\u1ebd \u0111\u01b0\u1ee3c giao ph\u00f3 cho c\u01a1 th\u1ec3 ba thanh ni\u00ean \u0111am m\u00ea !%n%%n%Ph\u00edm m\u1ec1m b\u00ean ph\u1ea3i \u0111\u1ec3 v\u00e0o % menu ch\u00ednh n% tr\u00e1i ph\u00edm m\u1ec1m \u0111\u1ec3 nh\u1eadp k\u00fd t\u1ef1 nh\u00e0 n\u01b0\u1edbc % n% 2,4,6,8 ph\u00edm \u0111\u1ec3 \u0111i\u1ec1u khi\u1ec3n h\u01b0\u1edbng chuy\u1ec3n \u0111\u1ed9ng c\u1ee7a vai tr\u00f2 c\u1ee7a % key n% 1: % n 3% b\u00ecnh th\u01b0\u1eddng k\u1ef9 n\u0103ng ch\u00ednh: th\u00f4ng th\u01b0\u1eddng k\u1ef9 n\u0103ng % n 7% ");
			dialogBox.setTextColor(16777215);
			pageIndex = 0;
			break;
		// Sound screen starts on the volume row.
		case 2:
			fadeIndex = 0;
			break;
		// Text screen drawn by paintAbout.
		case 4:
			dialogBox.setPosition(190, 220);
			dialogBox.setText("Chi\u1ebfn binh \u00e1o gi\u00e1p h\u00ecnh ph\u1ea1t ng\u00e0y % n% Phi\u00ean b\u1ea3n : 1.0 % n% Ph\u00e1t tri\u1ec3n: Studio Example, % n% Trang ch\u1ee7: % n% n% www.studio.example % E -mail: % n% n% support@studio.example % D\u1ecbch v\u1ee5 kh\u00e1ch h\u00e0ng ");
			dialogBox.setTextColor(16777215);
			pageIndex = 0;
			break;
		default:
			break;
		}
		// Recorded after the entry work, so inside the switch lastState still names the screen
		// being left.
		prevState = lastState;
		lastState = state;
	}

	/**
	 * One full frame: either the resume notice alone, or input for lastState, exit cleanup,
	 * handleState, the per-state update, drawing, tips and the tutorial overlay, in that order. A
	 * state assigned during the update or drawing part is applied only on the next frame, after
	 * that frame's input has already gone to the old screen.
	 */
	protected final void paint(Graphics graphics) {
		// While the notice is up nothing else runs: no input, no state change and no timers.
		if (showingPauseNotice == 1) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(16777215);
			graphics.drawString("B\u1ea5m ph\u00edm m\u1ec1m tr\u00e1i \u0111\u1ec3 ti\u1ebfp t\u1ee5c", 120, 150, 17);
			return;
		}
		drainIndex = 0;
		switch (lastState) {
		case -32:
			// Screen -32: codes 2 and 8 move through endingOptions with wraparound. Confirming row
			// 1 returns to the battle with its next phase set to 42; other rows do nothing.
			if (pendingKey >= 0) {
				switch (pendingKey) {
				case 2:
					titleCursor--;
					if (titleCursor < 0) {
						titleCursor = (byte)(GameStrings.endingOptions.length - 1);
					}
					break;
				case 8:
					titleCursor++;
					if (titleCursor > GameStrings.endingOptions.length - 1) {
						titleCursor = 0;
					}
					break;
				case 10:
					switch (titleCursor) {
					case 1:
						state = -7;
						battleScene.nextPhase = 42;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		case -31:
			if (pendingKey >= 0) {
				// While a message is shown, codes 5, 10 and 11 close it and other keys are
				// ignored.
				if (optionIndex >= 0) {
					switch (pendingKey) {
					case 5:
					case 10:
					case 11:
						optionIndex = -1;
						break;
					default:
						break;
					}
					break;
				}
				switch (pendingKey) {
				case 2:
					optionCursor--;
					if (optionCursor < 0) {
						optionCursor = (byte)(GameStrings.achievements.length - 1);
					}
					break;
				case 8:
					optionCursor++;
					if (optionCursor > GameStrings.achievements.length - 1) {
						optionCursor = 0;
					}
					break;
				// Rows 2 to 4 all show tutorialMessages[5]; rows 0 and 1 do nothing.
				case 10:
					switch (optionCursor) {
					case 2:
						optionIndex = 5;
						break;
					case 3:
						optionIndex = 5;
						break;
					case 4:
						optionIndex = 5;
						break;
					default:
						break;
					}
					break;
				case 11:
					// Back returns to the screen in effect before the options screen.
					state = prevState;
					break;
				default:
					break;
				}
			}
			break;
		case -19:
			// Any key skips the rest of the intro.
			if (pendingKey >= 0) {
				state = -5;
			}
			break;
		case -18:
			if (pendingKey >= 0) {
				int key = pendingKey;
				// 1 outside a battle. Only then does the third action pay gold, and only then does
				// paintBag replace that action's label.
				int outsideBattle = inGame ? 0 : 1;
				switch (key) {
				case 2:
					// Code 2 on the grid moves up a grid row, or from the top grid row back to the
					// tab. In dialogs 2 to 4 and 6 to 7 it moves to the previous entry.
					switch (upgradeStep) {
					case 0:
						if (upgradeRow % 2 == 1) {
							if (upgradePage > 0) {
								upgradePage--;
							} else {
								upgradeRow--;
							}
							refreshBagInfo();
						}
						break;
					case 2:
					case 3:
					case 4:
						upgradeStep--;
						break;
					case 6:
					case 7:
						upgradeStep--;
						refreshBagInfo();
						break;
					default:
						break;
					}
					break;
				case 4:
					// Code 4 on a tab moves to the previous category's tab; on the grid it moves
					// one column left. In the slot chooser it moves to the previous slot.
					switch (upgradeStep) {
					case 0:
						if (upgradeRow % 2 == 0) {
							if (upgradeRow > 0) {
								upgradeRow -= 2;
								refreshBagInfo();
							}
						} else if (upgradeCol > 0) {
							upgradeCol--;
							refreshBagInfo();
						}
						break;
					case 6:
					case 7:
						upgradeStep--;
						break;
					default:
						break;
					}
					break;
				case 5:
				case 10: {
					// item stays null on rows 6 and 7. The dialogs that use it can only be opened
					// from grid rows 1, 3 and 5.
					Item item = null;
					if (upgradeRow < 6) {
						item = HudData.bag[upgradeRow / 2][upgradeCol + upgradePage * 6];
					}
					switch (upgradeStep) {
					// The action menu opens only on an occupied slot, meaning grade above 0.
					case 0:
						if (upgradeRow < 6 && upgradeRow % 2 == 1 && item.grade > 0) {
							upgradeStep = 1;
						}
						break;
					// Equip: open the slot chooser on slot 0, after working out which slots the
					// set's training level unlocks.
					case 1:
						upgradeStep = 5;
						if (HudData.trainLevels[selectedChar][upgradeRow / 2] > 2) {
							slotUnlocked[1] = true;
						} else {
							slotUnlocked[1] = false;
						}
						if (HudData.trainLevels[selectedChar][upgradeRow / 2] > 5) {
							slotUnlocked[2] = true;
						} else {
							slotUnlocked[2] = false;
						}
						refreshBagInfo();
						break;
					// Upgrade: the cost dialog while plus is below 3, otherwise the step 9
					// message.
					case 2:
						upgradeStep = (byte)(item.plus < 3 ? 8 : 9);
						break;
					// The third action opens its confirm dialog only when no tutorial is running.
					case 3:
						if (battleStep < 0) {
							upgradeStep = 11;
						}
						break;
					case 4:
						upgradeStep = 0;
						break;
					// Swaps the bag item with the chosen equipment slot. A character has nine
					// slots, three per category, at index category * 3 + slot. Locked slots ignore
					// the key.
					case 5:
					case 6:
					case 7:
						if (slotUnlocked[upgradeStep - 5]) {
							HudData.bag[upgradeRow / 2][upgradeCol + upgradePage * 6] = HudData.equipped[selectedChar][upgradeRow / 2 * 3 + upgradeStep - 5];
							HudData.equipped[selectedChar][upgradeRow / 2 * 3 + upgradeStep - 5] = item;
							upgradeStep = 0;
							refreshBagInfo();
							saveDirty = true;
						}
						break;
					// Refused with step 12 only when materials are short and gold cannot cover the
					// missing part.
					case 8:
						if (GameTables.computeMaterialCost(item) > HudData.bag[3][item.kind].grade && GameTables.computeMaterialPrice(GameTables.computeMaterialCost(item) - HudData.bag[3][item.kind].grade) > gold) {
							upgradeStep = 12;
							break;
						}
						// Charges gold only for the materials missing. With enough materials,
						// computeMaterialPrice receives zero or less and charges nothing.
						gold -= GameTables.computeMaterialPrice(GameTables.computeMaterialCost(item) - HudData.bag[3][item.kind].grade);
						// Example: a cost of 5 with 2 materials charges the price of 3, then 2 - 5
						// = -3 is clamped to 0. With 7 materials nothing is charged and 2 remain.
						HudData.bag[3][item.kind].grade -= GameTables.computeMaterialCost(item);
						if (HudData.bag[3][item.kind].grade < 0) {
							HudData.bag[3][item.kind].grade = 0;
						}
						item.plus++;
						refreshBagInfo();
						upgradeStep = 10;
						saveDirty = true;
						break;
					case 9:
						upgradeStep = 2;
						break;
					case 10:
						upgradeStep = 0;
						break;
					// The sold or discarded item gets grade 0, which marks the slot empty. Gold is
					// added only outside a battle.
					case 11:
						if (outsideBattle != 0) {
							gold += GameTables.computeSellPrice(item);
						}
						item.grade = 0;
						refreshBagInfo();
						upgradeStep = 0;
						saveDirty = true;
						break;
					case 12:
						upgradeStep = 2;
						break;
					default:
						break;
					}
					break;
				}
				// Code 6 on a tab moves to the next category's tab, up to row 6; on the grid it
				// moves one column right, up to column 5. In the slot chooser it moves to the next
				// slot.
				case 6:
					switch (upgradeStep) {
					case 0:
						if (upgradeRow % 2 == 0) {
							if (upgradeRow < 6) {
								upgradeRow += 2;
								refreshBagInfo();
							}
						} else if (upgradeCol < 5) {
							upgradeCol++;
							refreshBagInfo();
						}
						break;
					case 5:
					case 6:
						upgradeStep++;
						break;
					default:
						break;
					}
					break;
				// Code 8 goes from a tab into its grid at grid row 0; on the grid it moves down,
				// up to grid row 3. In the action menu and slot chooser it moves to the next
				// entry.
				case 8:
					switch (upgradeStep) {
					case 0:
						if (upgradeRow % 2 == 0) {
							upgradeRow++;
							upgradePage = 0;
							refreshBagInfo();
						} else if (upgradePage < 3) {
							upgradePage++;
							refreshBagInfo();
						}
						break;
					case 1:
					case 2:
					case 3:
						upgradeStep++;
						break;
					case 5:
					case 6:
						upgradeStep++;
						refreshBagInfo();
						break;
					default:
						break;
					}
					break;
				// Back from step 0 frees the tab sheet and returns to returnState; from a dialog
				// it goes one level up.
				case 11:
					switch (upgradeStep) {
					case 0:
						ImageLoader.release(upgradeImage);
						upgradeImage = -1;
						ImageLoader.flush();
						state = returnState;
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						upgradeStep = 0;
						break;
					case 5:
					case 6:
					case 7:
						upgradeStep = 1;
						refreshBagInfo();
						break;
					case 8:
					case 9:
						upgradeStep = 2;
						break;
					case 10:
						upgradeStep = 0;
						break;
					case 11:
						upgradeStep = 3;
						break;
					case 12:
						upgradeStep = 2;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		// Slot screen keys are handled in handleSlotKey.
		case -16:
			if (pendingKey >= 0) {
				handleSlotKey(pendingKey);
			}
			break;
		// Stage map: each direction key reads one of four link values of the selected stage from
		// Constants.stageLinks and moves to the first stage digit in it that is not above the
		// character's tier. Example: link 52 with tier 3 skips 5 and moves to stage 2; link 45
		// with tier 3 stays put.
		case -15:
			if (pendingKey >= 0) {
				int key = pendingKey;
				switch (key) {
				case 2:
					if (difficultyCursor < 0) {
						int next;
						if ((next = pickDigit(Constants.stageLinks[selectedStage][0], charTiers[selectedChar])) >= 0) {
							selectedStage = (byte)next;
						}
					} else if (difficultyCursor > 0) {
						difficultyCursor--;
					}
					break;
				case 4: {
					int next;
					if (difficultyCursor < 0 && (next = pickDigit(Constants.stageLinks[selectedStage][3], charTiers[selectedChar])) >= 0) {
						selectedStage = (byte)next;
					}
					break;
				}
				// The first confirm opens the difficulty popup; the second starts a story battle
				// on selectedStage with that difficulty.
				case 5:
				case 10:
					if (difficultyCursor < 0) {
						difficultyCursor = 0;
						break;
					}
					BattleScene.difficulty = difficultyCursor;
					BattleScene.resultState = -2;
					BattleScene.trainingMode = -1;
					startBattle(-1);
					break;
				case 6: {
					int next;
					if (difficultyCursor < 0 && (next = pickDigit(Constants.stageLinks[selectedStage][1], charTiers[selectedChar])) >= 0) {
						selectedStage = (byte)next;
					}
					break;
				}
				case 8:
					if (difficultyCursor < 0) {
						int next;
						if ((next = pickDigit(Constants.stageLinks[selectedStage][2], charTiers[selectedChar])) >= 0) {
							selectedStage = (byte)next;
						}
					} else if (difficultyCursor < GameStrings.difficultyNames.length - 1) {
						difficultyCursor++;
					}
					break;
				// Back closes the popup, or else leaves for the chapter screen.
				case 11:
					if (difficultyCursor < 0) {
						state = -14;
					} else {
						difficultyCursor = -1;
					}
					break;
				default:
					break;
				}
			}
			break;
		// Chapter screen. Codes 2 and 8 move the cursor among rows 0 to 3 only while the panels
		// rest there.
		case -14:
			if (pendingKey >= 0) {
				switch (pendingKey) {
				case 2:
					switch (cutsceneState) {
					case 1:
					case 2:
					case 3:
						cutsceneState--;
						pendingTimer = cutsceneState;
						break;
					default:
						break;
					}
					break;
				case 5:
				case 10:
					switch (cutsceneState) {
					// Row 0 slides the panels out and prepares the intro story for the character's
					// tier; the box opens once the slide ends.
					case 0:
						cutsceneState = 5;
						dialogBox.setPosition(137, 206);
						dialogBox.setFont(smallFont);
						dialogBox.setText(GameStrings.storyIntro[charTiers[selectedChar]]);
						dialogBox.setTextColor(2677654);
						pageIndex = 0;
						break;
					case 1:
						state = -18;
						returnState = -14;
						break;
					case 2:
						state = -11;
						break;
					case 3:
						state = -10;
						break;
					// After the last page of the story, go to the stage map.
					case 7:
						if (dialogBox.getPageCount() - 1 > pageIndex) {
							pageIndex++;
						} else {
							state = -15;
						}
						break;
					// After the last page of the after-battle story, slide the panels back in.
					case 9:
						if (dialogBox.getPageCount() - 1 > pageIndex) {
							pageIndex++;
						} else {
							cutsceneTimer = 0;
							cutsceneState = 4;
						}
						break;
					default:
						break;
					}
					break;
				case 8:
					switch (cutsceneState) {
					case 0:
					case 1:
					case 2:
						cutsceneState++;
						pendingTimer = cutsceneState;
						break;
					default:
						break;
					}
					break;
				case 11:
					switch (cutsceneState) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 9:
						state = -13;
						break;
					// Back from the story slides the panels in from off-screen, then restores the
					// cursor row kept in pendingTimer.
					case 7:
						cutsceneState = 4;
						cutsceneX = (short)(-ImageLoader.images[shopPanelImage].getWidth());
						cutsceneTimer = 0;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		// Character select. Codes 2 and 8 switch popup rows only for an unlocked character, which
		// has two rows; codes 4 and 6 change character only while the popup is closed.
		case -13:
			if (pendingKey >= 0) {
				switch (pendingKey) {
				case 2:
				case 8:
					if (unlockedChars[selectedChar]) {
						if (skillSubState == 1) {
							skillSubState = 2;
						} else if (skillSubState == 2) {
							skillSubState = 1;
						}
					}
					break;
				case 4:
					if (skillSubState == 0 && selectedChar > 0) {
						selectedChar--;
						BattleScene.setInfoText(GameStrings.heroDescriptions[selectedChar][0] + charLevels[selectedChar] + GameStrings.heroDescriptions[selectedChar][1], 142);
					}
					break;
				case 5:
				case 10:
					switch (skillSubState) {
					case 0:
						skillSubState = 1;
						break;
					// Row 1: an unlocked character continues to the chapter screen. A locked one
					// is reset and starts the stage 7 battle, which runs the tutorial script from
					// battleStep 0.
					case 1:
						if (unlockedChars[selectedChar]) {
							state = -14;
							pendingTimer = 0;
						} else {
							resetCharacter(true);
							startBattle(7);
						}
						break;
					// Row 2 asks for confirmation, through confirm mode 0, before the same reset.
					case 2:
						subMenuMode = 0;
						state = -8;
						break;
					default:
						break;
					}
					break;
				case 6:
					if (skillSubState == 0 && selectedChar < 2) {
						selectedChar++;
						BattleScene.setInfoText(GameStrings.heroDescriptions[selectedChar][0] + charLevels[selectedChar] + GameStrings.heroDescriptions[selectedChar][1], 142);
					}
					break;
				case 11:
					switch (skillSubState) {
					case 0:
						// Back with the popup closed goes to the title menu.
						state = -6;
						break;
					case 1:
					case 2:
						skillSubState = 0;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		// Training screen. With no dialog, codes 2 and 8 pick set row 0 to 2 and refresh its info;
		// with the action menu open they move between actions 1 and 3.
		case -12:
			if (pendingKey >= 0) {
				switch (pendingKey) {
				case 2:
					if (trainStep == 0) {
						if (trainRow > 0) {
							trainRow--;
							showTrainInfo(trainRow);
						}
					} else if (trainStep > 1 && trainStep <= 3) {
						trainStep--;
					}
					break;
				case 5:
				case 10:
					switch (trainStep) {
					case 0:
						trainStep = 1;
						break;
					case 1:
						// Upgrade opens the cost dialog below level 9, otherwise the step 5
						// message.
						trainStep = (byte)(HudData.trainLevels[selectedChar][trainRow] < 9 ? 4 : 5);
						break;
					case 2:
						state = -16;
						break;
					case 3:
						trainStep = 0;
						break;
					// Buys a level when gold covers GameTables.computeUpgradeCost of the current
					// level; otherwise it shows the step 8 message.
					case 4:
						if (GameTables.computeUpgradeCost(HudData.trainLevels[selectedChar][trainRow]) <= gold) {
							gold -= GameTables.computeUpgradeCost(HudData.trainLevels[selectedChar][trainRow]);
							HudData.trainLevels[selectedChar][trainRow]++;
							showTrainInfo(trainRow);
							trainStep = 6;
							saveDirty = true;
						} else {
							trainStep = 8;
						}
						break;
					case 5:
					case 6:
					case 7:
						trainStep = 1;
						break;
					case 8:
						trainStep = 1;
						break;
					default:
						break;
					}
					break;
				case 8:
					if (trainStep == 0) {
						if (trainRow < 2) {
							trainRow++;
							showTrainInfo(trainRow);
						}
					} else if (trainStep < 3) {
						trainStep++;
					}
					break;
				// Back from the list returns to status and frees the set sheet. From steps 4 to 7
				// it returns to the action menu, and from other dialogs to the list.
				case 11:
					if (trainStep == 0) {
						state = -11;
						ImageLoader.release(upgradeSheet);
						upgradeSheet = -1;
						ImageLoader.flush();
					} else if (trainStep != 4 && trainStep != 5 && trainStep != 6 && trainStep != 7) {
						trainStep = 0;
					} else {
						trainStep = 1;
					}
					break;
				default:
					break;
				}
			}
			break;
		case -11:
			if (pendingKey >= 0) {
				int key = pendingKey;
				switch (key) {
				case 2:
				case 8:
					// During tutorial steps 16 and 19 paintTutorial fixes the panel choice, and
					// these keys are ignored.
					if (battleStep != 16 && battleStep != 19) {
						selectedPanel = (byte)(++selectedPanel % 2);
					}
					break;
				case 4:
					if (--pageIndex < 0) {
						pageIndex = dialogBox.getPageCount() - 1;
					}
					break;
				case 5:
				case 10:
					switch (selectedPanel) {
					case 0:
						state = -18;
						returnState = -11;
						break;
					case 1:
						state = -12;
						break;
					default:
						break;
					}
					// Either choice leaves this screen, so the portrait image is freed.
					releaseCharImage();
					break;
				case 6:
					if (++pageIndex > dialogBox.getPageCount() - 1) {
						pageIndex = 0;
					}
					break;
				// Back returns to the battle during a game, otherwise to the chapter screen.
				case 11:
					state = inGame ? -7 : -14;
					releaseCharImage();
					break;
				default:
					break;
				}
			}
			break;
		// Challenge list. Without the popup, codes 2 and 8 move the selection, scroll so the
		// cursor stays inside the visible rows and show the entry's info. With the popup open they
		// move its row between 0 and 2.
		case -10:
			if (pendingKey >= 0) {
				int key = pendingKey;
				switch (key) {
				case 2:
				case 8:
					if (trainingPopupIndex == -1) {
						InventoryList list = inventoryList;
						if (key == 2) {
							if (list.selected > 0) {
								list.selected--;
								if (list.top > 0 && list.selected <= list.top) {
									list.top--;
								}
							}
						} else if (key == 8 && list.selected < list.count - 1) {
							list.selected++;
							// Example with 4 visible rows and top 0: moving to row 3 (top + 4 - 1)
							// scrolls top to 1, as long as more rows remain below.
							if (list.top + list.visibleRows < list.count && list.selected >= list.top + list.visibleRows - 1) {
								list.top++;
							}
						}
						// Entries with a mode above 0 show a character name and the value mode *
						// 5; mode 0 shows the general text.
						if (inventoryList.entries[inventoryList.selected].mode > 0) {
							BattleScene.setInfoText(GameStrings.characterNames[inventoryList.entries[inventoryList.selected].mode - 1] + GameStrings.challengeTexts[1] + inventoryList.entries[inventoryList.selected].mode * 5, 68);
						} else {
							BattleScene.setInfoText(GameStrings.challengeTexts[0], 68);
						}
					} else if (key == 2) {
						if (trainingPopupIndex > 0) {
							trainingPopupIndex--;
						}
					} else if (trainingPopupIndex < 2) {
						trainingPopupIndex++;
					}
					break;
				case 5:
				case 10:
					// Mode 0 starts at once with difficulty 2. Other modes ask for a difficulty
					// first, and the chosen row becomes BattleScene.difficulty.
					if (trainingPopupIndex == -1) {
						if (inventoryList.entries[inventoryList.selected].mode == 0) {
							BattleScene.trainingMode = 0;
							BattleScene.difficulty = 2;
							startBattle(-1);
						} else {
							trainingPopupIndex = 0;
						}
					} else {
						BattleScene.trainingMode = (byte)inventoryList.entries[inventoryList.selected].mode;
						BattleScene.difficulty = trainingPopupIndex;
						startBattle(-1);
					}
					break;
				case 11:
					if (trainingPopupIndex == -1) {
						state = -14;
					} else {
						trainingPopupIndex = -1;
					}
					break;
				default:
					break;
				}
			}
			break;
		case -9:
			if (pendingKey >= 0) {
				handleExitKey(pendingKey);
			}
			break;
		case -8:
			if (pendingKey >= 0) {
				int key = pendingKey;
				switch (key) {
				case 5:
				case 10:
					switch (subMenuMode) {
					// Mode 0 wipes this character's progress and all items and gold, then starts
					// the tutorial battle on stage 7.
					case 0:
						resetCharacter(true);
						startBattle(7);
						break;
					case 1:
						state = -9;
						break;
					// Leaving a battle: during the tutorial nothing is saved. Otherwise the
					// progress record is written, this character is marked unlocked, the settings
					// record gets the new unlocked bits and a tip is posted.
					case 2:
					case 4:
						if (battleStep >= 0) {
							battleScene.leave();
							menuIndex = 0;
							inGame = false;
							state = -6;
						} else {
							saveStore.write(2, buildSaveData());
							unlockedChars[selectedChar] = true;
							saveBytes[2] = 0;
							// Unlocked characters become bits 1, 2 and 4; with characters 0 and 2
							// unlocked, saveBytes[2] is 5.
							int idx = 0;
							int bit = 1;
							while (idx < unlockedChars.length) {
								if (unlockedChars[idx]) {
									saveBytes[2] += bit;
								}
								idx++;
								bit <<= 1;
							}
							saveStore.write(1, saveBytes);
							saveDirty = false;
							addMessage("B\u1ea3o t\u1ed3n th\u00e0nh c\u00f4ng");
							battleScene.leave();
							menuIndex = 0;
							inGame = false;
							// Mode 2 returns to the title menu, mode 4 to the chapter screen.
							state = subMenuMode == 2 ? -6 : -14;
						}
						break;
					default:
						break;
					}
					break;
				case 11:
					switch (subMenuMode) {
					case 0:
						state = -13;
						break;
					case 1:
					case 2:
					case 4:
						state = -6;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		// Battle: the press goes to BattleScene first, then every release queued since the last
		// frame, in order.
		case -7:
			if (pendingKey >= 0) {
				int key = pendingKey;
				battleScene.keyPressed(key);
			}
			while (drainIndex < keyCount) {
				int released = keyQueue[drainIndex++];
				battleScene.keyReleased(released);
			}
			break;
		// Menu. The pause menu uses codes 2 and 8; the title menu uses codes 4 and 6 and lights
		// the matching arrow for five frames. Both wrap around.
		case -6:
			if (pendingKey >= 0) {
				switch (pendingKey) {
				case 2:
					if (inGame) {
						menuIndex--;
						if (menuIndex < 0) {
							menuIndex = (byte)(menuItemCount - 1);
						}
					}
					break;
				case 4:
					if (!inGame) {
						menuIndex--;
						if (menuIndex < 0) {
							menuIndex = (byte)(menuItemCount - 1);
						}
						buttonTimers[0] = 5;
					}
					break;
				case 5:
				case 10:
					// Pause menu entries: 0 resume, 1 options, 2 sound, 3 paintHelp text, and 4
					// and 5 leave the battle through confirm modes 2 and 4.
					if (inGame) {
						switch (menuItemsRaw[menuIndex]) {
						case 0:
							state = -7;
							break;
						case 1:
							state = -31;
							break;
						case 2:
							state = 2;
							break;
						case 3:
							state = 1;
							break;
						case 4:
							subMenuMode = 2;
							state = -8;
							break;
						case 5:
							subMenuMode = 4;
							state = -8;
							break;
						default:
							break;
						}
						break;
					}
					// Title entries: 0 character select, 2 exit screen, 3 sound, 4 and 5 the two
					// text screens, 6 exit confirmation; 7 to 9 stay on the menu.
					switch (menuItemsRaw[menuIndex]) {
					case 0:
						state = -13;
						break;
					case 2:
						state = -9;
						break;
					case 3:
						state = 2;
						break;
					case 4:
						state = 1;
						break;
					case 5:
						state = 4;
						break;
					case 6:
						subMenuMode = 1;
						state = -8;
						break;
					case 7:
						state = -6;
						break;
					case 8:
						state = -6;
						break;
					case 9:
						state = -6;
						break;
					default:
						break;
					}
					break;
				case 6:
					if (!inGame) {
						menuIndex++;
						if (menuIndex > menuItemCount - 1) {
							menuIndex = 0;
						}
						buttonTimers[1] = 5;
					}
					break;
				case 8:
					if (inGame) {
						menuIndex++;
						if (menuIndex > menuItemCount - 1) {
							menuIndex = 0;
						}
					}
					break;
				// Back resumes the battle; on the title menu it does nothing.
				case 11:
					if (inGame) {
						state = -7;
					}
					break;
				default:
					break;
				}
			}
			break;
		// Any key leaves the splash for the title menu.
		case -5:
			if (pendingKey >= 0) {
				state = -6;
			}
			break;
		case -3:
			if (pendingKey >= 0) {
				int key = pendingKey;
				// Keys count only once the fade has ended. Confirm turns music on and back turns
				// it off, and both continue to loading.
				if (introFrames == 0) {
					switch (key) {
					case 5:
					case 10:
						musicEnabled = true;
						state = -4;
						break;
					case 11:
						musicEnabled = false;
						state = -4;
						break;
					default:
						break;
					}
				}
			}
			break;
		case -2:
			if (pendingKey >= 0 && introFrames == 0) {
				state = -3;
			}
			break;
		// Pages turn with codes 4 and 6, wrapping at both ends, and only when there is more than
		// one page.
		case 1:
			if (pendingKey >= 0) {
				int key;
				switch (key = pendingKey) {
				case 4:
					if (dialogBox.getPageCount() > 1 && --pageIndex < 0) {
						pageIndex = dialogBox.getPageCount() - 1;
					}
					break;
				case 6:
					if (dialogBox.getPageCount() > 1 && ++pageIndex > dialogBox.getPageCount() - 1) {
						pageIndex = 0;
					}
					break;
				case 11:
					state = -6;
					break;
				default:
					break;
				}
			}
			break;
		// Sound screen. Codes 4 and 6 change the volume by 2 within 0 to 10, or flip vibration on
		// the second row.
		case 2:
			if (pendingKey >= 0) {
				int key = pendingKey;
				switch (key) {
				case 2:
				case 8:
					fadeIndex++;
					if (fadeIndex > 1) {
						fadeIndex = 0;
					}
					break;
				case 4:
					if (fadeIndex == 0) {
						if ((musicVolume -= 2) <= 0) {
							musicVolume = 0;
						}
						soundPlayer.setVolume(musicVolume);
					} else {
						BattleScene.vibrate = !BattleScene.vibrate;
					}
					break;
				case 6:
					if (fadeIndex == 0) {
						if ((musicVolume += 2) >= 10) {
							musicVolume = 10;
						}
						soundPlayer.setVolume(musicVolume);
					} else {
						BattleScene.vibrate = !BattleScene.vibrate;
					}
					break;
				// Confirm turns music on when the volume is above 0, or off and stops any playing
				// track when it is 0, then saves volume and vibration to the settings record.
				case 10:
					if (musicVolume > 0) {
						musicEnabled = true;
					} else {
						musicEnabled = false;
						if (musicState == 1) {
							musicState = 2;
							soundPlayer.stop();
						}
					}
					saveBytes[0] = musicVolume;
					saveBytes[1] = (byte)(BattleScene.vibrate ? 1 : 0);
					saveStore.write(1, saveBytes);
					state = -6;
					break;
				default:
					break;
				}
			}
			break;
		case 4:
			if (pendingKey >= 0) {
				int key;
				switch (key = pendingKey) {
				case 4:
					if (dialogBox.getPageCount() > 1 && --pageIndex < 0) {
						pageIndex = dialogBox.getPageCount() - 1;
					}
					break;
				case 6:
					if (dialogBox.getPageCount() > 1 && ++pageIndex > dialogBox.getPageCount() - 1) {
						pageIndex = 0;
					}
					break;
				case 11:
					state = -6;
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
		// Input is used up here: releases not taken by the battle are dropped, and the next frame
		// starts with no press.
		keyCount = 0;
		pendingKey = -1;
		// Exit cleanup for the screen being left. It runs before the new screen's entry work, so
		// freed images are flushed before new ones load.
		if (state != lastState) {
			switch (lastState) {
			case -19:
				releaseIntroImages();
				break;
			case -15:
				ImageLoader.release(stageMapImage);
				stageMapImage = -1;
				ImageLoader.release(stageCursorImage);
				stageCursorImage = -1;
				ImageLoader.release(stageNodeImage);
				stageNodeImage = -1;
				ImageLoader.release(starSheetImage);
				starSheetImage = -1;
				ImageLoader.flush();
				break;
			case -14:
				ImageLoader.release(shopBgImage);
				shopBgImage = -1;
				ImageLoader.release(shopPanelImage);
				shopPanelImage = -1;
				ImageLoader.release(shopCursorImage);
				shopCursorImage = -1;
				ImageLoader.release(shopIconImage);
				shopIconImage = -1;
				ImageLoader.release(shopSignImage);
				shopSignImage = -1;
				ImageLoader.flush();
				break;
			case -13:
				ImageLoader.release(portraitA);
				portraitA = -1;
				ImageLoader.release(portraitB);
				portraitB = -1;
				ImageLoader.flush();
				break;
			case -10:
				releaseTrainingImages();
				break;
			case -5:
				ImageLoader.release(titleFlashImage);
				titleFlashImage = -1;
				ImageLoader.release(titleBg2Image);
				titleBg2Image = -1;
				ImageLoader.flush();
				break;
			// Leaving the music prompt builds the item tables and reads settings, with
			// musicEnabled already chosen.
			case -3:
				loadGame();
				break;
			case -2:
				ImageLoader.release(titleBgImage);
				titleBgImage = -1;
				ImageLoader.flush();
				break;
			default:
				break;
			}
		}
		handleState();
		// frameCounter wraps to 0 after 252000.
		if (frameCounter < 252000) {
			frameCounter++;
		} else {
			frameCounter = 0;
		}
		// Per-frame update of the screen in effect. Most screens only keep music playing, which
		// controlMusic does only when music is enabled and not already playing.
		switch (lastState) {
		case -32:
			controlMusic((byte)1);
			break;
		case -31:
			controlMusic((byte)1);
			break;
		// Intro timing; after the last phase the splash is requested.
		case -19:
			controlMusic((byte)1);
			introTick++;
			if (introTick > introDurations[introPhase]) {
				introPhase++;
				if (introPhase >= introDurations.length) {
					state = -5;
				}
				introTick = 0;
			}
			break;
		case -18:
			controlMusic((byte)1);
			break;
		case -16:
			controlMusic((byte)1);
			break;
		case -15:
			controlMusic((byte)1);
			break;
		// The chapter panels slide 16 pixels per frame. Example with a 120-pixel panel: it starts
		// at -120, passes 16 on the ninth frame and is clamped there, and the cursor row kept in
		// pendingTimer takes over.
		case -14:
			controlMusic((byte)1);
			switch (cutsceneState) {
			case 4:
				if (cutsceneX < 16) {
					cutsceneX += 16;
					if (cutsceneX >= 16) {
						cutsceneX = 16;
						cutsceneState = pendingTimer;
					}
				}
				break;
			case 5:
				if (cutsceneX > -ImageLoader.images[shopPanelImage].getWidth()) {
					cutsceneX -= 16;
					if (cutsceneX <= -ImageLoader.images[shopPanelImage].getWidth()) {
						cutsceneX = (short)(-ImageLoader.images[shopPanelImage].getWidth());
						cutsceneState = 6;
					}
				}
				break;
			// The story box grows for six frames, then its text is shown: state 7 after the intro
			// story, 9 after the after-battle story.
			case 6:
			case 8:
				if (cutsceneTimer < 6) {
					cutsceneTimer++;
					if (cutsceneTimer == 6) {
						if (cutsceneState == 6) {
							cutsceneState = 7;
						} else {
							cutsceneState = 9;
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		case -13:
			controlMusic((byte)1);
			break;
		case -12:
			controlMusic((byte)1);
			break;
		case -10:
			controlMusic((byte)1);
			break;
		case -8:
			controlMusic((byte)1);
			break;
		case -7:
			battleScene.update();
			break;
		case -6:
			updateMenu();
			break;
		case -5:
			controlMusic((byte)1);
			break;
		// Loading takes one ImageLoader step per frame for steps 0 to ImageLoader.total, then
		// creates the BattleScene and starts the intro.
		case -4:
			if (loadProgress <= ImageLoader.total) {
				resources.loadStep(loadProgress);
				loadProgress++;
				break;
			}
			battleScene = new BattleScene(this);
			state = -19;
			break;
		case -3:
			if (introFrames > 0) {
				introFrames--;
			}
			break;
		// Logos: every 30 frames the previous logo is freed and the next is loaded, Logo1 at frame
		// 0, Logo2 at 30, Logo3 at 60. When the next one cannot be loaded, the music prompt
		// follows.
		case -2:
			if (introFrames % 30 == 0) {
				if (titleBgImage >= 0) {
					ImageLoader.release(titleBgImage);
					titleBgImage = -1;
					ImageLoader.flush();
				}
				titleBgImage = ImageLoader.register("Logo" + (introFrames / 30 + 1));
				resources.loadImage(titleBgImage);
				if (ImageLoader.images[titleBgImage] == null) {
					state = -3;
				}
			}
			introFrames++;
			break;
		case 1:
			controlMusic((byte)1);
			break;
		case 2:
			controlMusic((byte)1);
			break;
		case 4:
			controlMusic((byte)1);
			break;
		default:
			break;
		}
		// Drawing of the screen in effect, starting from a full clip and the standard font.
		graphics.setClip(0, 0, 240, 320);
		graphics.setFont(font);
		switch (lastState) {
		case -32:
			paintExtraMenu(graphics);
			break;
		case -31:
			paintOptions(graphics);
			break;
		case -19:
			paintIntroScene(graphics);
			break;
		case -18:
			paintBag(graphics, !inGame);
			break;
		case -16:
			paintSkillSlots(graphics);
			break;
		case -15:
			paintStageSelect(graphics);
			break;
		case -14:
			paintShop(graphics);
			break;
		case -13:
			paintCharSelect(graphics);
			break;
		case -12:
			paintSkills(graphics);
			break;
		case -11:
			paintStatus(graphics);
			break;
		case -10:
			paintTraining(graphics);
			break;
		case -9:
			graphics.drawImage(logoImage, 0, 0, 20);
			break;
		case -8:
			paintConfirm(graphics);
			break;
		case -7:
			battleScene.paint(graphics);
			break;
		case -6:
			paintMenu(graphics);
			break;
		case -5:
			paintSplash(graphics);
			break;
		case -4:
			graphics.setClip(0, 0, 240, 320);
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setFont(font);
			DrawUtil.drawProgressBar(graphics, 34, 153, 172, 5, 0, 16777215, 16777215, loadProgress, loadProgressStart);
			break;
		case -3:
			graphics.setFont(font);
			if (introFrames > 0) {
				DrawUtil.drawFade(graphics, 0, 0, 240, 320, 0, introFrames);
				break;
			}
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(16777215);
			graphics.drawString("B\u00e2\u0323t nha\u0323c?", 120, 152, 33);
			paintSoftKey(graphics, 0, 240, 320, (byte)1);
			paintSoftKey(graphics, 0, 240, 320, (byte)2);
			break;
		case -2:
			if (ImageLoader.images[titleBgImage] != null) {
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, 240, 320);
				graphics.drawImage(ImageLoader.images[titleBgImage], 240 - ImageLoader.images[titleBgImage].getWidth() >> 1, 320 - ImageLoader.images[titleBgImage].getHeight() >> 1, 20);
			}
			break;
		case 1:
			paintHelp(graphics);
			break;
		case 2:
			paintSound(graphics);
			break;
		case 4:
			paintAbout(graphics);
			break;
		default:
			break;
		}
		// Tips are drawn over every screen. During tutorial steps 16 and 19 the tutorial guides
		// are drawn too, since those steps span several menu screens.
		paintMessages(graphics);
		if (battleStep == 16 || battleStep == 19) {
			paintTutorial(graphics);
		}
	}

	/**
	 * Stores the key mapped by Actor.mapKey for the next paint. While the resume notice is shown,
	 * keys are swallowed, and mapped code 10 clears the notice.
	 */
	public final void keyPressed(int keyCode) {
		if (showingPauseNotice == 1) {
			if (Actor.mapKey(keyCode) == 10) {
				showingPauseNotice = 0;
			}
			return;
		}
		pendingKey = Actor.mapKey(keyCode);
	}

	/**
	 * Queues mapped releases for the battle screen; beyond eight per frame they are dropped.
	 */
	public final void keyReleased(int keyCode) {
		if (keyCount < 8) {
			keyQueue[keyCount++] = Actor.mapKey(keyCode);
		}
	}

	// Packs the save slot into a fixed 1300 byte layout.
	private byte[] buildSaveData() {
		// Layout: 0 seed A, 4 seed B, 8 tier and 9 level of character 0, 10 its exp, 14 counter,
		// 15 gold, 19 the three item categories, 883 materials, 928 equipment, 1252 training
		// levels, 1261 and 1267 tier, level and exp of characters 1 and 2, 1273 flags and 1279
		// stars, ending at 1299.
		byte[] data = new byte[1300];
		byte[] tmp = DrawUtil.intToBytes(savedSeedA);
		for (int i = 0; i < 4; i++) {
			data[i] = tmp[i];
		}
		tmp = DrawUtil.intToBytes(savedSeedB);
		for (int i = 0; i < 4; i++) {
			data[i + 4] = tmp[i];
		}
		data[8] = charTiers[0];
		data[9] = charLevels[0];
		tmp = DrawUtil.intToBytes(charExp[0]);
		for (int i = 0; i < 4; i++) {
			data[i + 10] = tmp[i];
		}
		data[14] = savedCounter;
		tmp = DrawUtil.intToBytes(gold);
		for (int i = 0; i < 4; i++) {
			data[i + 15] = tmp[i];
		}
		// Categories 0 to 2 hold 24 items of 12 bytes each, 288 bytes per category: kind, grade as
		// one byte, plus, attribute count and the attribute bytes. Example: category 1, item 3
		// starts at 19 + 288 + 36 = 343.
		for (int i = 0; i < HudData.bag.length - 1; i++) {
			for (int j = 0; j < HudData.bag[i].length; j++) {
				data[19 + i * 288 + j * 12] = HudData.bag[i][j].kind;
				data[19 + i * 288 + j * 12 + 1] = (byte)HudData.bag[i][j].grade;
				data[19 + i * 288 + j * 12 + 2] = HudData.bag[i][j].plus;
				data[19 + i * 288 + j * 12 + 3] = HudData.bag[i][j].attrCount;
				for (int k = 0; k < HudData.bag[i][j].attrs.length; k++) {
					data[19 + i * 288 + j * 12 + 4 + k] = HudData.bag[i][j].attrs[k];
				}
			}
		}
		// Materials take 15 bytes each, because grade, the material count, is kept as four bytes;
		// the three entries fill 883 to 927.
		for (int i = 0; i < HudData.bag[3].length; i++) {
			data[883 + i * 15] = HudData.bag[3][i].kind;
			tmp = DrawUtil.intToBytes(HudData.bag[3][i].grade);
			data[883 + i * 15 + 1] = tmp[0];
			data[883 + i * 15 + 2] = tmp[1];
			data[883 + i * 15 + 3] = tmp[2];
			data[883 + i * 15 + 4] = tmp[3];
			data[883 + i * 15 + 5] = HudData.bag[3][i].plus;
			data[883 + i * 15 + 6] = HudData.bag[3][i].attrCount;
			for (int j = 0; j < HudData.bag[3][i].attrs.length; j++) {
				data[883 + i * 15 + 7 + j] = HudData.bag[3][i].attrs[j];
			}
		}
		// Equipment: nine 12-byte items per character, 108 bytes each, filling 928 to 1251.
		for (int i = 0; i < HudData.equipped.length; i++) {
			for (int j = 0; j < HudData.equipped[i].length; j++) {
				data[928 + i * 108 + j * 12] = HudData.equipped[i][j].kind;
				data[928 + i * 108 + j * 12 + 1] = (byte)HudData.equipped[i][j].grade;
				data[928 + i * 108 + j * 12 + 2] = HudData.equipped[i][j].plus;
				data[928 + i * 108 + j * 12 + 3] = HudData.equipped[i][j].attrCount;
				for (int k = 0; k < HudData.equipped[i][j].attrs.length; k++) {
					data[928 + i * 108 + j * 12 + 4 + k] = HudData.equipped[i][j].attrs[k];
				}
			}
		}
		for (int i = 0; i < HudData.trainLevels.length; i++) {
			for (int j = 0; j < HudData.trainLevels[i].length; j++) {
				data[1252 + i * 3 + j] = HudData.trainLevels[i][j];
			}
		}
		data[1261] = charTiers[1];
		data[1262] = charLevels[1];
		tmp = DrawUtil.intToBytes(charExp[1]);
		for (int i = 0; i < 4; i++) {
			data[i + 1263] = tmp[i];
		}
		data[1267] = charTiers[2];
		data[1268] = charLevels[2];
		tmp = DrawUtil.intToBytes(charExp[2]);
		for (int i = 0; i < 4; i++) {
			data[i + 1269] = tmp[i];
		}
		// Six flags per byte, with flag i * 6 + b as bit b. Example: flags 6 and 8 set give byte
		// 1274 the value 1 + 4 = 5.
		for (int i = 0; i < 6; i++) {
			if (flags[i * 6] == true) {
				data[i + 1273]++;
			}
			if (flags[i * 6 + 1] == true) {
				data[i + 1273] += 2;
			}
			if (flags[i * 6 + 2] == true) {
				data[i + 1273] += 4;
			}
			if (flags[i * 6 + 3] == true) {
				data[i + 1273] += 8;
			}
			if (flags[i * 6 + 4] == true) {
				data[i + 1273] += 16;
			}
			if (flags[i * 6 + 5] == true) {
				data[i + 1273] += 32;
			}
		}
		// Seven stage star counts per character, 1279 to 1299.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < stageStars[i].length; j++) {
				data[1279 + i * 7 + j] = stageStars[i][j];
			}
		}
		return data;
	}

	/**
	 * Copies a progress record back into the live tables, field by field, in the layout of
	 * buildSaveData; the tables must already exist from loadGame. The offsets here and in
	 * buildSaveData must stay identical.
	 */
	private void readSaveData(byte[] data) {
		byte[] tmp = new byte[4];
		for (int i = 0; i < 4; i++) {
			tmp[i] = data[i];
		}
		savedSeedA = DrawUtil.bytesToInt(tmp);
		for (int i = 0; i < 4; i++) {
			tmp[i] = data[i + 4];
		}
		savedSeedB = DrawUtil.bytesToInt(tmp);
		charTiers[0] = data[8];
		charLevels[0] = data[9];
		for (int i = 0; i < 4; i++) {
			tmp[i] = data[i + 10];
		}
		charExp[0] = DrawUtil.bytesToInt(tmp);
		savedCounter = data[14];
		for (int i = 0; i < 4; i++) {
			tmp[i] = data[i + 15];
		}
		gold = DrawUtil.bytesToInt(tmp);
		for (int i = 0; i < HudData.bag.length - 1; i++) {
			for (int j = 0; j < HudData.bag[i].length; j++) {
				HudData.bag[i][j].kind = data[19 + i * 288 + j * 12];
				HudData.bag[i][j].grade = data[19 + i * 288 + j * 12 + 1];
				HudData.bag[i][j].plus = data[19 + i * 288 + j * 12 + 2];
				HudData.bag[i][j].attrCount = data[19 + i * 288 + j * 12 + 3];
				for (int k = 0; k < HudData.bag[i][j].attrs.length; k++) {
					HudData.bag[i][j].attrs[k] = data[19 + i * 288 + j * 12 + 4 + k];
				}
			}
		}
		for (int i = 0; i < HudData.bag[3].length; i++) {
			HudData.bag[3][i].kind = data[883 + i * 15];
			tmp[0] = data[883 + i * 15 + 1];
			tmp[1] = data[883 + i * 15 + 2];
			tmp[2] = data[883 + i * 15 + 3];
			tmp[3] = data[883 + i * 15 + 4];
			// Material counts are rebuilt from four bytes and narrowed to short.
			HudData.bag[3][i].grade = (short)DrawUtil.bytesToInt(tmp);
			HudData.bag[3][i].plus = data[883 + i * 15 + 5];
			HudData.bag[3][i].attrCount = data[883 + i * 15 + 6];
			for (int j = 0; j < HudData.bag[3][i].attrs.length; j++) {
				HudData.bag[3][i].attrs[j] = data[883 + i * 15 + 7 + j];
			}
		}
		for (int i = 0; i < HudData.equipped.length; i++) {
			for (int j = 0; j < HudData.equipped[i].length; j++) {
				HudData.equipped[i][j].kind = data[928 + i * 108 + j * 12];
				HudData.equipped[i][j].grade = data[928 + i * 108 + j * 12 + 1];
				HudData.equipped[i][j].plus = data[928 + i * 108 + j * 12 + 2];
				HudData.equipped[i][j].attrCount = data[928 + i * 108 + j * 12 + 3];
				for (int k = 0; k < HudData.equipped[i][j].attrs.length; k++) {
					HudData.equipped[i][j].attrs[k] = data[928 + i * 108 + j * 12 + 4 + k];
				}
			}
		}
		for (int i = 0; i < HudData.trainLevels.length; i++) {
			for (int j = 0; j < HudData.trainLevels[i].length; j++) {
				HudData.trainLevels[i][j] = data[1252 + i * 3 + j];
			}
		}
		charTiers[1] = data[1261];
		charLevels[1] = data[1262];
		for (int i = 0; i < 4; i++) {
			tmp[i] = data[i + 1263];
		}
		charExp[1] = DrawUtil.bytesToInt(tmp);
		charTiers[2] = data[1267];
		charLevels[2] = data[1268];
		for (int i = 0; i < 4; i++) {
			tmp[i] = data[i + 1269];
		}
		charExp[2] = DrawUtil.bytesToInt(tmp);
		// Set bits turn flags on; clear bits leave a flag as it already is.
		for (int i = 0; i < 6; i++) {
			if ((data[i + 1273] & 1) != 0) {
				flags[i * 6] = true;
			}
			if ((data[i + 1273] & 2) != 0) {
				flags[i * 6 + 1] = true;
			}
			if ((data[i + 1273] & 4) != 0) {
				flags[i * 6 + 2] = true;
			}
			if ((data[i + 1273] & 8) != 0) {
				flags[i * 6 + 3] = true;
			}
			if ((data[i + 1273] & 16) != 0) {
				flags[i * 6 + 4] = true;
			}
			if ((data[i + 1273] & 32) != 0) {
				flags[i * 6 + 5] = true;
			}
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < stageStars[i].length; j++) {
				stageStars[i][j] = data[1279 + i * 7 + j];
			}
		}
	}

	/**
	 * Replaces the item tables with empty items and reads or creates the settings record. Bag
	 * categories 0 to 2 get 24 items and category 3 gets 3 materials. Equipment slot j of each
	 * character gets category j / 3, so slots 0-2, 3-5 and 6-8 hold categories 0, 1 and 2.
	 */
	private static void loadGame() {
		HudData.bag = new Item[4][];
		HudData.bag[0] = new Item[24];
		HudData.bag[1] = new Item[24];
		HudData.bag[2] = new Item[24];
		HudData.bag[3] = new Item[3];
		for (int i = 0; i < HudData.bag.length; i++) {
			for (int j = 0; j < HudData.bag[i].length; j++) {
				HudData.bag[i][j] = new Item((byte)i, (short)0);
			}
		}
		HudData.equipped = new Item[3][9];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 9; j++) {
				HudData.equipped[i][j] = new Item((byte)(j / 3), (short)0);
			}
		}
		saveStore = new RecordStore("GameName05");
		// With music on, the saved volume is used, or 6 when it was saved as 0. With music off,
		// volume 0 is written back to the record.
		if ((saveBytes = saveStore.read(1)) != null) {
			if (musicEnabled) {
				musicVolume = saveBytes[0];
				if (musicVolume == 0) {
					musicVolume = 6;
				}
			} else {
				musicVolume = 0;
				saveBytes[0] = musicVolume;
				saveStore.write(1, saveBytes);
			}
			BattleScene.vibrate = saveBytes[1] != 0;
			int idx = 0;
			int bit = 1;
			while (idx < unlockedChars.length) {
				unlockedChars[idx] = (saveBytes[2] & bit) != 0;
				idx++;
				bit <<= 1;
			}
		} else {
			// No settings record yet: volume 6 or 0, vibration on, no character unlocked.
			saveBytes = new byte[3];
			if (musicEnabled) {
				musicVolume = 6;
			} else {
				musicVolume = 0;
			}
			saveBytes[0] = musicVolume;
			saveBytes[1] = 1;
			saveBytes[2] = 0;
			saveStore.write(1, saveBytes);
		}
		soundPlayer.setVolume(musicVolume);
		BattleScene.levelCap = 99;
	}

	/**
	 * The flashing image shows four frames out of eight, and only once introFrames is 0.
	 */
	private static void paintSplash(Graphics graphics) {
		graphics.drawImage(ImageLoader.images[titleBgImage], 0, 0, 20);
		graphics.drawImage(ImageLoader.images[titleBg2Image], 120, 316, 33);
		if (introFrames == 0 && frameCounter % 8 / 4 == 0) {
			graphics.drawImage(ImageLoader.images[titleFlashImage], 120, 312, 33);
		}
	}

	/**
	 * Keeps music playing and counts the title arrow timers down to 0.
	 */
	private void updateMenu() {
		controlMusic((byte)1);
		if (!inGame) {
			for (int idx = 0; idx < buttonTimers.length; idx++) {
				if (buttonTimers[idx] > 0) {
					buttonTimers[idx]--;
				}
			}
		}
	}

	// Draws colored bands; entries holds color/length pairs.
	public static void paintStripes(Graphics graphics, int[] entries, int x, int y, int n, boolean vertical) {
		// Example: {c1, 3, c2, 5}, vertical, with n = 193 draws a 193 x 3 band of c1 and below it
		// a 193 x 5 band of c2.
		int offsetY = 0;
		int offsetX = 0;
		for (int idx = 0; idx < entries.length; idx += 2) {
			graphics.setColor(entries[idx]);
			graphics.fillRect(x + offsetX, y + offsetY, vertical ? n : entries[idx + 1], vertical ? entries[idx + 1] : n);
			if (vertical) {
				offsetY += entries[idx + 1];
			} else {
				offsetX += entries[idx + 1];
			}
		}
	}

	/**
	 * Tiles the option image every 56 pixels, shifted 5 pixels left, inside a clip w wide and one
	 * image high. The clip is left set, so callers reset it afterwards.
	 */
	private static void paintHighlight(Graphics graphics, int x, int y, int w) {
		graphics.setClip(x, y, w, ImageLoader.images[optionImage].getHeight());
		for (int px = x; px < x + w; px += 56) {
			graphics.drawImage(ImageLoader.images[optionImage], px - 5, y, 0);
		}
	}

	/**
	 * Title text is centred in the top 27 pixels. With showGold, gold is drawn from the number
	 * sheet, whose glyph width is taken as a twelfth of the sheet width.
	 */
	public static void paintTitle(Graphics graphics, String text, boolean showGold) {
		DrawUtil.drawText(graphics, text, 120, (27 - fontHeight) / 2, 17, 2873494, 2128488);
		if (showGold) {
			graphics.drawImage(ImageLoader.images[heartImage], 103, 322, 40);
			DrawUtil.drawNumber(graphics, numberImage, gold, 128, 309, ImageLoader.images[numberImage].getWidth() / 12, 0, 0, 17);
		}
	}

	/**
	 * The pause menu lists menuItemCount rows, 30 pixels apart, with a highlight on menuIndex. The
	 * title menu shows only the current entry, between two arrow images that shift 2 pixels every
	 * four frames; entry position 1 uses colour 16711680 instead of the usual one.
	 */
	private void paintMenu(Graphics graphics) {
		if (inGame) {
			paintBackground(graphics);
			paintTitle(graphics, GameStrings.categoryNames[0], true);
			for (int idx = 0; idx < menuItemCount; idx++) {
				if (idx == menuIndex) {
					paintHighlight(graphics, 25, 66 + idx * 30, 188);
				}
				graphics.setClip(0, 0, 240, 320);
				DrawUtil.drawText(graphics, GameStrings.secondaryMenuItems[menuItemsRaw[idx]], 120, 66 + idx * 30 + (20 - fontHeight) / 2, 17, 2873494, 2128488);
			}
			paintSoftKey(graphics, 0, 240, 320, (byte)1);
			paintSoftKey(graphics, 0, 240, 320, (byte)2);
			return;
		}
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(ImageLoader.images[titleBgImage], 0, 0, 20);
		graphics.drawImage(ImageLoader.images[jlKjcdId], 120, 246, 17);
		graphics.setClip(66 - (frameCounter % 8 / 4 << 1), 261, 10, 17);
		graphics.drawImage(ImageLoader.images[jlKjcd2Id], 66 - (frameCounter % 8 / 4 << 1), 261, 20);
		graphics.setClip(165 + (frameCounter % 8 / 4 << 1), 261, 10, 17);
		graphics.drawImage(ImageLoader.images[jlKjcd2Id], 155 + (frameCounter % 8 / 4 << 1), 261, 20);
		graphics.setClip(0, 0, 240, 320);
		if (menuIndex == 1) {
			DrawUtil.drawText(graphics, GameStrings.menuItems[menuItemsRaw[menuIndex]], 120, 257 + (25 - fontHeight) / 2, 17, 16711680, 2128488);
		} else {
			DrawUtil.drawText(graphics, GameStrings.menuItems[menuItemsRaw[menuIndex]], 120, 257 + (25 - fontHeight) / 2, 17, 2873494, 2128488);
		}
		// The clip shows one 16-pixel cell of the dot image. Shifting it up 16 pixels every two
		// frames steps through eight cells, and the right copy runs four cells ahead.
		int x1 = 120 - (77 + ImageLoader.images[dianImageId].getWidth());
		graphics.setClip(0, 261, 240, 16);
		graphics.drawImage(ImageLoader.images[dianImageId], x1, 261 - (frameCounter % 16 / 2 << 4), 20);
		int x2 = x1 + (154 + ImageLoader.images[dianImageId].getWidth());
		graphics.drawImage(ImageLoader.images[dianImageId], x2, 261 - ((frameCounter + 8) % 16 / 2 << 4), 20);
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
	}

	/**
	 * Volume is shown as musicVolume * 10. The arrows and frame mark the row chosen by fadeIndex.
	 */
	private void paintSound(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.menuItems[3], false);
		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(16777215);
		graphics.drawString("Kh\u1ed1i l\u01b0\u1ee3ng", 65, 110 - smallFont.getHeight() / 2, 17);
		graphics.drawString(String.valueOf(musicVolume * 10), 160, 110 - smallFont.getHeight() / 2, 17);
		if (fadeIndex == 0) {
			DrawUtil.drawArrow(graphics, 127 - frameCounter % 6 / 2, 110, 135 - frameCounter % 6 / 2, 103, 14, 5645056, 16777215);
			DrawUtil.drawArrow(graphics, 193 + frameCounter % 6 / 2, 110, 185 + frameCounter % 6 / 2, 103, 14, 5645056, 16777215);
			graphics.drawRoundRect(40, 110 - smallFont.getHeight() / 2 - 5, 160, smallFont.getHeight() + 10, 20, 20);
		}
		graphics.drawString("s\u1ed1c", 65, 170 - smallFont.getHeight() / 2, 17);
		graphics.drawString(BattleScene.vibrate ? "m\u1edf" : "\u0110\u00f3ng", 160, 170 - smallFont.getHeight() / 2, 17);
		if (fadeIndex == 1) {
			DrawUtil.drawArrow(graphics, 127 - frameCounter % 6 / 2, 170, 135 - frameCounter % 6 / 2, 163, 14, 5645056, 16777215);
			DrawUtil.drawArrow(graphics, 193 + frameCounter % 6 / 2, 170, 185 + frameCounter % 6 / 2, 163, 14, 5645056, 16777215);
			graphics.drawRoundRect(40, 170 - smallFont.getHeight() / 2 - 5, 160, smallFont.getHeight() + 10, 20, 20);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
	}

	/**
	 * Page number and total are drawn from the number sheet, with a 7-pixel slice of the same
	 * sheet between them. The arrows appear only when there is more than one page.
	 */
	private void paintHelp(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.menuItems[4], false);
		graphics.setClip(0, 0, 240, 320);
		dialogBox.paintText(graphics, 25, 56, 17, pageIndex, true);
		if (dialogBox.getPageCount() > 1) {
			DrawUtil.drawNumber(graphics, numberImage, pageIndex + 1, 110, 309, ImageLoader.images[numberImage].getWidth() / 12, 0, 0, 20);
			graphics.setClip(116, 309, 7, 10);
			graphics.drawImage(ImageLoader.images[numberImage], 39, 309, 20);
			DrawUtil.drawNumber(graphics, numberImage, dialogBox.getPageCount(), 124, 309, ImageLoader.images[numberImage].getWidth() / 12, 0, 0, 20);
			graphics.setClip(0, 0, 240, 320);
			DrawUtil.drawArrow(graphics, 150 + frameCounter % 6 / 2, 313, 143 + frameCounter % 6 / 2, 309, 8, 2873494, 2128488);
			DrawUtil.drawArrow(graphics, 90 - frameCounter % 6 / 2, 313, 97 - frameCounter % 6 / 2, 309, 8, 2873494, 2128488);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	private void paintAbout(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.menuItems[5], false);
		graphics.setClip(0, 0, 240, 320);
		dialogBox.paintText(graphics, 25, 56, 17, pageIndex, true);
		if (dialogBox.getPageCount() > 1) {
			DrawUtil.drawNumber(graphics, numberImage, pageIndex + 1, 110, 309, ImageLoader.images[numberImage].getWidth() / 12, 0, 0, 20);
			graphics.setClip(116, 309, 7, 10);
			graphics.drawImage(ImageLoader.images[numberImage], 39, 309, 20);
			DrawUtil.drawNumber(graphics, numberImage, dialogBox.getPageCount(), 124, 309, ImageLoader.images[numberImage].getWidth() / 12, 0, 0, 20);
			graphics.setClip(0, 0, 240, 320);
			DrawUtil.drawArrow(graphics, 150 + frameCounter % 6 / 2, 313, 143 + frameCounter % 6 / 2, 309, 8, 2873494, 2128488);
			DrawUtil.drawArrow(graphics, 90 - frameCounter % 6 / 2, 313, 97 - frameCounter % 6 / 2, 309, 8, 2873494, 2128488);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Frees the title images, replaces any previous BattleScene with a new one and loads it, then
	 * marks the game as running and clears all spark groups.
	 */
	private void startGame() {
		if (inGame) {
			return;
		}
		Constants.tickRate = 60;
		ImageLoader.release(titleBgImage);
		titleBgImage = -1;
		ImageLoader.release(jlKjcdId);
		jlKjcdId = -1;
		ImageLoader.release(jlKjcd2Id);
		jlKjcd2Id = -1;
		ImageLoader.release(dianImageId);
		dianImageId = -1;
		ImageLoader.flush();
		if (battleScene != null) {
			battleScene.leave();
			battleScene = null;
		}
		(battleScene = new BattleScene(this)).load();
		battleScene.init();
		inGame = true;
		for (int idx = 0; idx < sparkSlots.length; idx++) {
			if (sparkSlots[idx] != null) {
				sparkSlots[idx] = null;
			}
		}
	}

	private static void paintConfirm(Graphics graphics) {
		paintBackground(graphics);
		dialogBox.paintText(graphics, 25, 57, 17, 0, true);
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Three portraits from the portraitA sheet, at cell idx: the upper half for the selected
	 * character and the lower half, 44 pixels down, for the others, with portraitB laid over the
	 * selected one. The popup is centred vertically and has two rows for an unlocked character,
	 * otherwise one.
	 */
	private void paintCharSelect(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.categoryNames[6], false);
		paintStripes(graphics, Constants.panelColors, 23, 124, 193, true);
		for (int idx = 0; idx < 3; idx++) {
			graphics.setClip(51 + idx * 48, 64, 42, 44);
			graphics.drawImage(ImageLoader.images[portraitA], 51 + idx * 48 - idx * 42, 64 - (selectedChar == idx ? 0 : 44), 20);
			if (selectedChar == idx) {
				graphics.drawImage(ImageLoader.images[portraitB], 51 + idx * 48, 64, 20);
			}
		}
		BattleScene.paintInfo(graphics, 30, 132, 180, 142);
		if (skillSubState > 0) {
			int top = (320 - (fontHeight + 3) * (unlockedChars[selectedChar] ? 2 : 1) - 20) / 2;
			DrawUtil.drawPanel(graphics, boxImage, 35, top, 170, (fontHeight + 3) * (unlockedChars[selectedChar] ? 2 : 1) + 20, -1);
			paintHighlight(graphics, 39, top + 10 + (skillSubState != 1 && unlockedChars[selectedChar] ? fontHeight + 3 : 0), 162);
			graphics.setClip(0, 0, 240, 320);
			if (unlockedChars[selectedChar]) {
				DrawUtil.drawText(graphics, GameStrings.gameOptions[0], 120, top + 12 + (20 - fontHeight) / 2, 17, 2873494, 2128488);
			}
			DrawUtil.drawText(graphics, GameStrings.gameOptions[1], 120, top + 12 + (unlockedChars[selectedChar] ? fontHeight + 3 : 0) + (20 - fontHeight) / 2, 17, 2873494, 2128488);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Chapter screen entry: saves progress when saveDirty is set, loads the panel images and
	 * starts the slide-in from off-screen.
	 */
	private void initSkillMenu() {
		if (soundPlayer.prepare(1, 0)) {
			musicState = 2;
		}
		if (saveDirty) {
			saveStore.write(2, buildSaveData());
			// Saving also marks the selected character unlocked and rewrites the unlocked bits in
			// the settings record.
			unlockedChars[selectedChar] = true;
			saveBytes[2] = 0;
			int idx = 0;
			int bit = 1;
			while (idx < unlockedChars.length) {
				if (unlockedChars[idx]) {
					saveBytes[2] += bit;
				}
				idx++;
				bit <<= 1;
			}
			saveStore.write(1, saveBytes);
			addMessage("B\u1ea3o t\u1ed3n th\u00e0nh c\u00f4ng");
			saveDirty = false;
		}
		shopBgImage = ImageLoader.register("cheng1");
		shopPanelImage = ImageLoader.register("cheng2");
		shopCursorImage = ImageLoader.register("cheng3");
		shopIconImage = ImageLoader.register("cheng4");
		shopSignImage = ImageLoader.register("shangdian");
		resources.loadAll();
		cutsceneState = 4;
		cutsceneX = (short)(-ImageLoader.images[shopPanelImage].getWidth());
		cutsceneTimer = 0;
		// After the tutorial, the after-battle story box for the character's tier opens first,
		// instead of the slide-in.
		if (shopPending) {
			shopPending = false;
			cutsceneState = 8;
			dialogBox.setPosition(137, 206);
			dialogBox.setFont(smallFont);
			dialogBox.setText(GameStrings.storyAfterBattle[charTiers[selectedChar]]);
			dialogBox.setTextColor(2677654);
			pageIndex = 0;
		}
	}

	/**
	 * Four chapter panels at cutsceneX, 58 pixels apart. The cursor and highlight colours match a
	 * row only while cutsceneState is 0 to 3.
	 */
	private void paintShop(Graphics graphics) {
		graphics.drawImage(ImageLoader.images[shopBgImage], 0, 0, 20);
		for (int idx = 0; idx < 4; idx++) {
			graphics.drawImage(ImageLoader.images[shopPanelImage], cutsceneX, 14 + idx * 58, 20);
			if (idx == cutsceneState) {
				graphics.drawImage(ImageLoader.images[shopCursorImage], cutsceneX + 4, 28 + idx * 58, 20);
			}
			DrawUtil.drawText(graphics, GameStrings.chapterNames[idx], cutsceneX + 56, 28 + (26 - fontHeight) / 2 + idx * 58, 17, idx == cutsceneState ? 16764193 : 1551599, idx == cutsceneState ? 15037472 : 684217);
		}
		graphics.setClip(180, 7, 34, 84);
		// The icon sheet steps through cells 0, 1, 2, 3, 2, 1, one every three frames, through a
		// 34-pixel window.
		graphics.drawImage(ImageLoader.images[shopIconImage], 180 - (frameCounter % 18 / 3 < 4 ? frameCounter % 18 / 3 : 6 - frameCounter % 18 / 3) * 34, 7, 20);
		if (cutsceneTimer > 0) {
			// The box grows from 0 to full size as cutsceneTimer goes from 0 to 6: at 3 it is 147
			// * 3 / 6 = 73 pixels wide.
			DrawUtil.drawPanel(graphics, boxImage, 11, 18, 147 * cutsceneTimer / 6, 220 * cutsceneTimer / 6, -1);
			graphics.setClip(16, 25, 137 * cutsceneTimer / 6, 206 * cutsceneTimer / 6);
			dialogBox.paintText(graphics, 16, 25, 20, pageIndex, true);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Challenge screen entry: saves when saveDirty is set, loads five frame images and twelve
	 * label images, and fills the list with blank labels; paintTraining draws the rows itself.
	 */
	private void initTraining() {
		if (soundPlayer.prepare(1, 0)) {
			musicState = 2;
		}
		if (saveDirty) {
			saveStore.write(2, buildSaveData());
			unlockedChars[selectedChar] = true;
			saveBytes[2] = 0;
			int idx = 0;
			int bit = 1;
			while (idx < unlockedChars.length) {
				if (unlockedChars[idx]) {
					saveBytes[2] += bit;
				}
				idx++;
				bit <<= 1;
			}
			saveStore.write(1, saveBytes);
			addMessage("B\u1ea3o t\u1ed3n th\u00e0nh c\u00f4ng");
			saveDirty = false;
		}
		for (int idx = 0; idx < trainingImages.length; idx++) {
			trainingImages[idx] = ImageLoader.register("xunlian" + (idx + 1));
		}
		for (int idx = 0; idx < trainingLabelImages.length; idx++) {
			// Label images 0 to 6 use numbers 6 to 12, and 7 to 11 use 16 to 20.
			trainingLabelImages[idx] = ImageLoader.register("tx" + (idx + (idx > 6 ? 9 : 6)));
		}
		resources.loadAll();
		trainingPopupIndex = -1;
		String[] labels = new String[1];
		int[] widths;
		(widths = new int[1])[0] = 240;
		// List rows are one frame image high plus 4 pixels.
		inventoryList.configure(144, 144, smallFont, 144, ImageLoader.images[trainingImages[0]].getHeight() + 4, 0, widths);
		// Thirteen entries are labelled, one more than there are label images.
		for (int idx = 0; idx < trainingLabelImages.length + 1; idx++) {
			labels[0] = " ";
			inventoryList.setLabel(idx, labels);
		}
		BattleScene.setInfoText(GameStrings.challengeTexts[0], 68);
	}

	/**
	 * Draws the visible rows from top; the selected row gets a blinking rounded frame. Entries
	 * with a mode show its label image and that mode's three progress flags; mode 0 uses fixed
	 * images.
	 */
	private void paintTraining(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.chapterNames[3], false);
		paintStripes(graphics, Constants.panelColors, 23, 204, 193, true);
		int min = Math.min(inventoryList.count, inventoryList.top + inventoryList.visibleRows);
		for (int row = inventoryList.top; row < min; row++) {
			int selected;
			if (row == inventoryList.selected) {
				selected = 1;
			} else {
				selected = 0;
			}
			int y = 57 + inventoryList.rowHeight * (row - inventoryList.top);
			graphics.setClip(0, 0, 240, 320);
			if (selected != 0) {
				graphics.setColor(frameCounter % 8 / 4 == 0 ? 16776932 : 16707154);
				graphics.fillRoundRect(46, y - 2, ImageLoader.images[trainingImages[0]].getWidth() + 4, ImageLoader.images[trainingImages[0]].getHeight() + 4, 20, 20);
			}
			graphics.drawImage(ImageLoader.images[trainingImages[0]], 48, y, 20);
			if (inventoryList.entries[row].mode != 0) {
				graphics.drawImage(ImageLoader.images[trainingLabelImages[inventoryList.entries[row].mode - 1]], 69, y + 22, 3);
				graphics.drawImage(ImageLoader.images[trainingImages[1]], 90, y + 7, 20);
				for (int idx = 0; idx < 3; idx++) {
					if (flags[(inventoryList.entries[row].mode - 1) * 3 + idx]) {
						graphics.setClip(114 + idx * 35, y + 23, 13, 13);
						graphics.drawImage(ImageLoader.images[trainingImages[4]], 114 + idx * 35, y + 23, 20);
						graphics.setClip(0, 0, 240, 320);
					}
				}
			} else {
				graphics.drawImage(ImageLoader.images[trainingImages[3]], 69, y + 22, 3);
				graphics.drawImage(ImageLoader.images[trainingImages[2]], 90, y + 7, 20);
			}
		}
		BattleScene.paintInfo(graphics, 30, 208, 180, 68);
		if (trainingPopupIndex >= 0) {
			int top = (320 - (fontHeight + 3) * GameStrings.difficultyNames.length - 20) / 2;
			DrawUtil.drawPanel(graphics, boxImage, 35, top, 170, (fontHeight + 3) * GameStrings.difficultyNames.length + 22, -1);
			paintHighlight(graphics, 39, top + 10 + (fontHeight + 3) * trainingPopupIndex, 162);
			graphics.setClip(0, 0, 240, 320);
			for (int idx = 0; idx < GameStrings.difficultyNames.length; idx++) {
				DrawUtil.drawText(graphics, GameStrings.difficultyNames[idx], 120, top + 12 + (fontHeight + 3) * idx + (20 - fontHeight) / 2, 17, 2873494, 2128488);
			}
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	private void releaseTrainingImages() {
		for (int idx = 0; idx < trainingImages.length; idx++) {
			ImageLoader.release(trainingImages[idx]);
			trainingImages[idx] = -1;
		}
		for (int idx = 0; idx < trainingLabelImages.length; idx++) {
			ImageLoader.release(trainingLabelImages[idx]);
			trainingLabelImages[idx] = -1;
		}
		ImageLoader.flush();
	}

	// Returns the first decimal digit of value that is not above maxDigit, or -1.
	private static int pickDigit(int value, int maxDigit) {
		String text;
		int parsed;
		// Negative values give -1; digits are tried from the most significant one.
		if ((parsed = Integer.parseInt(text = String.valueOf(value))) < 0) {
			return -1;
		}
		while (text.length() > 0) {
			int digit;
			if ((digit = Integer.parseInt(text.substring(0, 1))) <= maxDigit) {
				return digit;
			}
			text = text.substring(1);
		}
		return -1;
	}

	/**
	 * Nodes up to the character's tier, at most 6, are drawn at Constants.stages[idx][4] and [5],
	 * and the selected node blinks every frame.
	 */
	private void paintStageSelect(Graphics graphics) {
		graphics.drawImage(ImageLoader.images[stageMapImage], 0, 0, 20);
		DrawUtil.drawText(graphics, GameStrings.locationNames[selectedStage], 120, 292 + (28 - fontHeight) / 2, 17, 1629861, 553835);
		for (int idx = 0; idx <= (charTiers[selectedChar] > 6 ? 6 : charTiers[selectedChar]); idx++) {
			if (selectedStage == idx) {
				graphics.setColor(frameCounter % 2 == 0 ? 16201745 : 16777215);
				graphics.fillRect(Constants.stages[idx][4] + 2, Constants.stages[idx][5] + 4, 15, 14);
				graphics.drawImage(ImageLoader.images[stageCursorImage], Constants.stages[idx][4], Constants.stages[idx][5], 20);
			} else {
				graphics.drawImage(ImageLoader.images[stageNodeImage], Constants.stages[idx][4], Constants.stages[idx][5], 20);
			}
			int x = Constants.stages[idx][4] + 10 - 19;
			for (int star = 0; star < 3; star++) {
				graphics.setClip(x, Constants.stages[idx][5] + 26, 13, 13);
				// Three stars per node from a 13-pixel sheet: the upper cell for a star counted in
				// stageStars, the lower cell otherwise.
				graphics.drawImage(ImageLoader.images[starSheetImage], x, Constants.stages[idx][5] + 26 - (star < stageStars[selectedChar][idx] ? 0 : 13), 20);
				x += 13;
				graphics.setClip(0, 0, 240, 320);
			}
		}
		if (difficultyCursor >= 0) {
			int top = (320 - (fontHeight + 3) * GameStrings.difficultyNames.length - 20) / 2;
			DrawUtil.drawPanel(graphics, boxImage, 35, top, 170, (fontHeight + 3) * GameStrings.difficultyNames.length + 22, -1);
			paintHighlight(graphics, 39, top + 10 + (fontHeight + 3) * difficultyCursor, 162);
			graphics.setClip(0, 0, 240, 320);
			for (int idx = 0; idx < GameStrings.difficultyNames.length; idx++) {
				DrawUtil.drawText(graphics, GameStrings.difficultyNames[idx], 120, top + 12 + (fontHeight + 3) * idx + (20 - fontHeight) / 2, 17, 2873494, 2128488);
			}
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Builds the info text for the bag cursor. In the slot chooser, a locked slot shows the level
	 * it needs, (upgradeStep - 5) * 3, which is 3 for slot 1 and 6 for slot 2; an open slot
	 * describes its item. A tab shows the category text and a grid cell its item, with a guard for
	 * the material category, which has three entries.
	 */
	private void refreshBagInfo() {
		String text = " ";
		Item item = null;
		System.out.println("resetBEIBAOlist1:" + upgradeRow + "," + upgradeStep + "," + upgradeCol + "," + upgradePage);
		if (upgradeStep >= 5 && upgradeStep <= 7) {
			if (!slotUnlocked[upgradeStep - 5]) {
				text = GameStrings.rarityNames[7] + GameStrings.equipmentSets[selectedChar][upgradeRow / 2] + GameStrings.rarityNames[8] + (upgradeStep - 5) * 3 + GameStrings.rarityNames[9];
			} else {
				item = HudData.equipped[selectedChar][upgradeRow / 2 * 3 + upgradeStep - 5];
			}
		} else if (upgradeRow % 2 == 0) {
			text = GameStrings.gemDescriptions[upgradeRow / 2];
		} else if (upgradeRow / 2 < 3 || upgradeCol + upgradePage * 6 < 3) {
			item = HudData.bag[upgradeRow / 2][upgradeCol + upgradePage * 6];
		}
		System.out.println("resetBEIBAOlist2:" + upgradeRow + "," + upgradeStep + "," + upgradeCol + "," + upgradePage);
		// Materials show name, count and description. Equipment shows rarity from grade, name from
		// kind, the +plus level, then one line per attribute from GameTables.applyItemEffects;
		// attribute types sit at even positions of attrs, and types marked in dynamicFlags get a %
		// sign.
		if (item != null) {
			if (upgradeRow / 2 >= 3) {
				text = GameStrings.gemNames[upgradeCol + upgradePage * 6 + 3] + "x" + item.grade + GameStrings.gemDescriptions[upgradeCol + upgradePage * 6 + 4];
			} else {
				int[] stats;
				if ((stats = GameTables.applyItemEffects(item, null)) != null) {
					String rarity = GameStrings.rarityNames[item.grade - 1];
					String header = rarity + GameStrings.gemNames[item.kind];
					if (item.plus > 0) {
						header += " +" + item.plus;
					}
					text = header + "%n%";
					for (int idx = 0; idx < item.attrCount; idx++) {
						text += GameStrings.bonusTexts[item.attrs[idx << 1] - 1] + stats[idx] + (GameStrings.dynamicFlags[item.attrs[idx << 1] - 1] ? "%" : "") + (idx < item.attrCount - 1 ? "%n%" : "");
					}
				}
			}
		}
		System.out.println("resetBEIBAOlist3:" + upgradeRow + "," + upgradeStep + "," + upgradeCol + "," + upgradePage);
		BattleScene.setInfoText(text, 80);
	}

	/**
	 * Four category tabs, a 6 x 4 grid of 24-pixel cells, the info panel and any open dialog.
	 */
	private void paintBag(Graphics graphics, boolean canSell) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.categoryNames[4], true);
		graphics.setClip(0, 0, 240, 320);
		paintStripes(graphics, Constants.panelColors, 23, 188, 193, true);
		graphics.setColor(16777215);
		graphics.fillRect(45, 69, 145, 99);
		graphics.setColor(0);
		graphics.fillRect(46, 70, 143, 97);
		graphics.setColor(16777215);
		for (int idx = 1; idx < 6; idx++) {
			graphics.fillRect(45 + idx * 24, 69, 1, 99);
		}
		for (int idx = 1; idx < 4; idx++) {
			graphics.fillRect(45, 69 + idx * 24, 145, 1);
		}
		for (int idx = 0; idx < 4; idx++) {
			graphics.setClip(44 + (idx << 5), 50, 20, 19);
			graphics.drawImage(ImageLoader.images[upgradeImage], 44 + (idx << 5) - idx * 20, 50 - (upgradeRow / 2 == idx ? 0 : 19), 20);
			if (upgradeRow / 2 == idx && upgradeRow % 2 == 0) {
				graphics.setClip(0, 0, 240, 320);
				graphics.drawImage(ImageLoader.images[cursorImage], 40 + (idx << 5), 45, 20);
			}
		}
		for (int idx = 0; idx < HudData.bag[upgradeRow / 2].length; idx++) {
			if (upgradeRow >= 6) {
				graphics.setClip(49 + idx % 6 * 24, 73 + idx / 6 * 24, 20, 20);
				// The material grid uses sheet cells from 15 on.
				graphics.drawImage(ImageLoader.images[itemIconSheet], 49 + idx % 6 * 24 - 20 * (idx + 15), 73 + idx / 6 * 24, 20);
			} else if (HudData.bag[upgradeRow / 2][idx].grade > 0) {
				if (HudData.bag[upgradeRow / 2][idx].attrCount > 1) {
					graphics.setClip(0, 0, 240, 320);
					graphics.setColor(Constants.rarityColors[HudData.bag[upgradeRow / 2][idx].attrCount - 2]);
					graphics.fillRect(46 + idx % 6 * 24, 70 + idx / 6 * 24, 23, 23);
				}
				graphics.setClip(49 + idx % 6 * 24, 73 + idx / 6 * 24, 20, 20);
				// Icon cell is kind * 5 + grade - 1: kind 1, grade 3 uses cell 7, drawn 140 pixels
				// left inside a 20-pixel clip. Items with two or more attributes get a background
				// from rarityColors[attrCount - 2].
				graphics.drawImage(ImageLoader.images[itemIconSheet], 49 + idx % 6 * 24 - (HudData.bag[upgradeRow / 2][idx].kind * 5 + HudData.bag[upgradeRow / 2][idx].grade - 1) * 20, 73 + idx / 6 * 24, 20);
			}
		}
		if (upgradeRow % 2 == 1) {
			graphics.setClip(0, 0, 240, 320);
			// upgradePage is the grid row of the cursor.
			graphics.drawImage(ImageLoader.images[cursorImage], 44 + upgradeCol * 24, 69 + upgradePage * 24, 20);
		}
		BattleScene.paintInfo(graphics, 30, 194, 180, 80);
		if (upgradeStep > 0) {
			Item item = HudData.bag[upgradeRow / 2][upgradeCol + upgradePage * 6];
			graphics.setClip(0, 0, 240, 320);
			switch (upgradeStep) {
			case 1:
			case 2:
			case 3:
			case 4:
				for (int idx = 0; idx < GameStrings.actionVerbs.length; idx++) {
					graphics.drawImage(ImageLoader.images[slotBoxImage], 135, 30 + idx * 34, 20);
					if (upgradeStep == idx + 1) {
						graphics.drawImage(ImageLoader.images[optionImage], 139, 52 + idx * 34, 20);
					}
					if (canSell && idx == 2) {
						DrawUtil.drawText(graphics, "b\u00e1n", 139 + ImageLoader.images[optionImage].getWidth() / 2, 52 + idx * 34 + (ImageLoader.images[optionImage].getHeight() - fontHeight) / 2, 17, upgradeStep == idx + 1 ? 16777110 : 2677654, upgradeStep == idx + 1 ? 16750952 : 2128488);
					} else {
						DrawUtil.drawText(graphics, GameStrings.actionVerbs[idx], 139 + ImageLoader.images[optionImage].getWidth() / 2, 52 + idx * 34 + (ImageLoader.images[optionImage].getHeight() - fontHeight) / 2, 17, upgradeStep == idx + 1 ? 16777110 : 2677654, upgradeStep == idx + 1 ? 16750952 : 2128488);
					}
				}
				break;
			case 5:
			case 6:
			case 7:
				DrawUtil.drawPanel(graphics, boxImage, -24, 60, 288, 130, -1);
				for (int idx = 0; idx < 3; idx++) {
					Item slotItem;
					if ((slotItem = HudData.equipped[selectedChar][upgradeRow / 2 * 3 + idx]).grade > 0 && slotItem.attrCount > 1) {
						graphics.setClip(0, 0, 240, 320);
						graphics.setColor(Constants.rarityColors[slotItem.attrCount - 2]);
						graphics.fillRect(36, 92 + idx * 30, 20, 20);
					}
					graphics.drawImage(ImageLoader.images[slotIconImage], 0, 70 + idx * 30, 20);
					if (idx == upgradeStep - 5) {
						paintHighlight(graphics, 61, 93 + idx * 30, 179);
						graphics.setClip(0, 0, 240, 320);
						graphics.drawImage(ImageLoader.images[cursorImage], 32, 88 + idx * 30, 20);
					}
					String text;
					if (!slotUnlocked[idx]) {
						text = "";
						graphics.drawImage(ImageLoader.images[emptySlotImage], 35, 92 + idx * 30, 20);
					} else if (slotItem.grade > 0) {
						graphics.setClip(36, 92 + idx * 30, 20, 20);
						graphics.drawImage(ImageLoader.images[itemIconSheet], 36 - (slotItem.kind * 5 + slotItem.grade - 1) * 20, 92 + idx * 30, 20);
						graphics.setClip(0, 0, 240, 320);
						String rarity = GameStrings.rarityNames[slotItem.grade - 1];
						text = rarity + GameStrings.gemNames[slotItem.kind];
						if (slotItem.plus > 0) {
							text += " +" + slotItem.plus;
						}
					} else {
						text = GameStrings.rarityNames[5];
					}
					DrawUtil.drawText(graphics, text, 64, 70 + idx * 30 + 23 + (20 - fontHeight) / 2, 20, idx == upgradeStep - 5 ? 16777110 : 2677654, idx == upgradeStep - 5 ? 16750952 : 2128488);
				}
				break;
			// Cost dialog, with one extra line for the gold price when materials are short.
			case 8: {
				int cost = GameTables.computeMaterialPrice(GameTables.computeMaterialCost(item) - HudData.bag[3][item.kind].grade);
				DrawUtil.drawPanel(graphics, boxImage, 0, 90, 240, (fontHeight + 3) * (cost > 0 ? 4 : 3) + 20, -1);
				DrawUtil.drawText(graphics, GameStrings.confirmMessages[6] + GameStrings.gemNames[3 + upgradeRow / 2] + ":" + GameTables.computeMaterialCost(item), 120, 100, 17, 2873494, 2128488);
				DrawUtil.drawText(graphics, GameStrings.confirmMessages[7] + GameStrings.gemNames[3 + upgradeRow / 2] + ":" + HudData.bag[3][item.kind].grade, 120, 100 + (fontHeight + 3), 17, 2873494, 2128488);
				if (cost > 0) {
					DrawUtil.drawText(graphics, GameStrings.confirmMessages[8] + cost, 120, 100 + (fontHeight + 3 << 1), 17, 2873494, 2128488);
				}
				DrawUtil.drawText(graphics, GameStrings.confirmMessages[2], 120, 100 + (fontHeight + 3) * (cost > 0 ? 3 : 2), 17, 2873494, 2128488);
				break;
			}
			case 9:
			case 10:
				DrawUtil.drawPanel(graphics, boxImage, 35, 131, 170, fontHeight + 20, -1);
				DrawUtil.drawText(graphics, GameStrings.confirmMessages[upgradeStep == 9 ? 3 : 4], 120, 141, 17, 2873494, 2128488);
				break;
			// Outside a battle this dialog shows three lines including the sell price; in a battle
			// it shows one line.
			case 11:
				DrawUtil.drawPanel(graphics, boxImage, 35, 111, 170, (fontHeight + 3) * (canSell ? 3 : 1) + 20, -1);
				if (!canSell) {
					DrawUtil.drawText(graphics, GameStrings.dialogPrompts[0], 120, 121, 17, 2873494, 2128488);
					break;
				}
				DrawUtil.drawText(graphics, GameStrings.dialogPrompts[1], 120, 121, 17, 2873494, 2128488);
				DrawUtil.drawText(graphics, GameStrings.dialogPrompts[2] + "+" + GameTables.computeSellPrice(item), 120, 121 + (fontHeight + 3), 17, 2873494, 2128488);
				DrawUtil.drawText(graphics, GameStrings.dialogPrompts[3], 120, 121 + (fontHeight + 3 << 1), 17, 2873494, 2128488);
				break;
			case 12:
				DrawUtil.drawPanel(graphics, boxImage, 35, 111, 170, fontHeight + 3 + 20, -1);
				DrawUtil.drawText(graphics, GameStrings.confirmMessages[9], 120, 121, 17, 2873494, 2128488);
				break;
			default:
				break;
			}
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Shows the set's bonus values from GameTables.applyBonusEffect, using the character's own
	 * skill text for the second value of set 0. It also recomputes which slots the set's level
	 * unlocks: above 2 opens slot 1, above 5 opens slot 2.
	 */
	private void showTrainInfo(int row) {
		int[] stats = GameTables.applyBonusEffect(row, null);
		String text = "";
		for (int idx = 0; idx < GameStrings.setBonuses[row].length; idx++) {
			if (row == 0 && idx == 1) {
				text += GameStrings.skillDescriptions[selectedChar] + stats[idx];
			} else {
				text += GameStrings.setBonuses[row][idx] + stats[idx];
			}
		}
		BattleScene.setInfoText(text, 98);
		if (HudData.trainLevels[selectedChar][row] > 2) {
			slotUnlocked[1] = true;
		} else {
			slotUnlocked[1] = false;
		}
		if (HudData.trainLevels[selectedChar][row] > 5) {
			slotUnlocked[2] = true;
			return;
		}
		slotUnlocked[2] = false;
	}

	private void paintSkills(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.categoryNames[2], true);
		graphics.setClip(0, 0, 240, 320);
		paintStripes(graphics, Constants.panelColors, 23, 146, 193, true);
		for (int idx = 0; idx < 3; idx++) {
			if (HudData.trainLevels[selectedChar][idx] > 2) {
				// Levels 3-5 use colour 0, 6-8 colour 1 and 9 colour 2, from rarityColors[(level -
				// 3) / 3].
				graphics.setColor(Constants.rarityColors[(HudData.trainLevels[selectedChar][idx] - 3) / 3]);
				graphics.fillRect(35, 58 + idx * 30, 22, 22);
			}
			graphics.setClip(36, 58 + idx * 30, 20, 19);
			graphics.drawImage(ImageLoader.images[upgradeSheet], 36 - idx * 20, 58 + idx * 30, 20);
			graphics.setClip(0, 0, 240, 320);
			graphics.drawImage(ImageLoader.images[slotIconImage], 0, 36 + idx * 30, 20);
			if (idx == trainRow) {
				paintHighlight(graphics, 61, 59 + idx * 30, 152);
				graphics.setClip(0, 0, 240, 320);
				graphics.drawImage(ImageLoader.images[cursorImage], 32, 54 + idx * 30, 20);
			}
			DrawUtil.drawText(graphics, GameStrings.equipmentSets[selectedChar][idx] + (HudData.trainLevels[selectedChar][idx] > 0 ? " +" + HudData.trainLevels[selectedChar][idx] : ""), 64, 36 + idx * 30 + 23 + (20 - fontHeight) / 2, 20, idx == trainRow ? 16777110 : 2677654, idx == trainRow ? 16750952 : 2128488);
		}
		BattleScene.paintInfo(graphics, 30, 152, 180, 98);
		graphics.setClip(0, 0, 240, 320);
		// Step 4 lists the cost lines, steps 1 to 3 the action menu, and steps 5 to 8 a one-line
		// message sized to its text; step 7 during the tutorial and step 8 swap in other messages.
		if (trainStep == 4) {
			DrawUtil.drawPanel(graphics, boxImage, 35, 111, 170, (fontHeight + 3) * 3 + 20, -1);
			for (int idx = 0; idx < 3; idx++) {
				DrawUtil.drawText(graphics, GameStrings.confirmMessages[idx] + (idx == 1 ? String.valueOf(GameTables.computeUpgradeCost(HudData.trainLevels[selectedChar][trainRow])) : ""), 120, 121 + (fontHeight + 3) * idx, 17, 2873494, 2128488);
			}
		} else if (trainStep != 5 && trainStep != 6 && trainStep != 7 && trainStep != 8) {
			if (trainStep > 0) {
				for (int idx = 0; idx < GameStrings.upgradeLabels.length; idx++) {
					graphics.drawImage(ImageLoader.images[slotBoxImage], 135, 30 + idx * 34, 20);
					if (trainStep == idx + 1) {
						graphics.drawImage(ImageLoader.images[optionImage], 139, 52 + idx * 34, 20);
					}
					if (idx == 2) {
						DrawUtil.drawText(graphics, GameStrings.upgradeActions[2], 139 + ImageLoader.images[optionImage].getWidth() / 2, 52 + idx * 34 + (ImageLoader.images[optionImage].getHeight() - fontHeight) / 2, 17, trainStep == idx + 1 ? 16777110 : 2677654, trainStep == idx + 1 ? 16750952 : 2128488);
					} else {
						DrawUtil.drawText(graphics, GameStrings.upgradeLabels[idx], 139 + ImageLoader.images[optionImage].getWidth() / 2, 52 + idx * 34 + (ImageLoader.images[optionImage].getHeight() - fontHeight) / 2, 17, trainStep == idx + 1 ? 16777110 : 2677654, trainStep == idx + 1 ? 16750952 : 2128488);
					}
				}
			}
		} else {
			String text = GameStrings.confirmMessages[trainStep - 2];
			if (trainStep == 7 && battleStep < 0) {
				text = GameStrings.tutorialMessages[4];
			} else if (trainStep == 8) {
				text = GameStrings.confirmMessages[9];
			}
			int x = (240 - smallFont.stringWidth(text) - 20) / 2;
			DrawUtil.drawPanel(graphics, boxImage, x, 131, smallFont.stringWidth(text) + 20, fontHeight + 20, -1);
			DrawUtil.drawText(graphics, text, 120, 141, 17, 2873494, 2128488);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Info text for the slot under slotCursor in set trainRow: its attributes when
	 * applyItemEffects returns values, otherwise an empty-slot text if the slot is open, or the
	 * unlock hint with level slotCursor * 3.
	 */
	private void showSlotInfo() {
		String text = "";
		Item item;
		int[] stats;
		if ((stats = GameTables.applyItemEffects(item = HudData.equipped[selectedChar][trainRow * 3 + slotCursor], null)) != null) {
			for (int idx = 0; idx < item.attrCount; idx++) {
				text += GameStrings.bonusTexts[item.attrs[idx << 1] - 1] + stats[idx] + (GameStrings.dynamicFlags[item.attrs[idx << 1] - 1] ? "%" : "") + (idx < item.attrCount - 1 ? "%n%" : "");
			}
		} else if (slotUnlocked[slotCursor]) {
			text = GameStrings.bonusTexts[23];
		} else {
			text = GameStrings.rarityNames[7] + GameStrings.equipmentSets[selectedChar][trainRow] + GameStrings.rarityNames[8] + slotCursor * 3 + GameStrings.rarityNames[9];
		}
		BattleScene.setInfoText(text, 120);
	}

	/**
	 * Lists the three slots of set trainRow with icons or lock images. Dialog drawing follows
	 * paintSkills, with step 4 as the upgrade cost and 5 to 7 as messages.
	 */
	private void paintSkillSlots(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.categoryNames[3], true);
		graphics.setClip(0, 0, 240, 320);
		paintStripes(graphics, Constants.panelColors, 23, 146, 193, true);
		for (int idx = 0; idx < 3; idx++) {
			Item item;
			if ((item = HudData.equipped[selectedChar][trainRow * 3 + idx]).grade > 0 && item.attrCount > 1) {
				graphics.setClip(0, 0, 240, 320);
				graphics.setColor(Constants.rarityColors[item.attrCount - 2]);
				graphics.fillRect(36, 58 + idx * 30, 20, 20);
			}
			graphics.drawImage(ImageLoader.images[slotIconImage], 0, 36 + idx * 30, 20);
			if (idx == slotCursor) {
				paintHighlight(graphics, 61, 59 + idx * 30, 152);
				graphics.setClip(0, 0, 240, 320);
				graphics.drawImage(ImageLoader.images[cursorImage], 32, 54 + idx * 30, 20);
			}
			String text;
			if (!slotUnlocked[idx]) {
				text = "";
				graphics.drawImage(ImageLoader.images[emptySlotImage], 35, 58 + idx * 30, 20);
			} else if (item.grade > 0) {
				graphics.setClip(36, 58 + idx * 30, 20, 20);
				graphics.drawImage(ImageLoader.images[itemIconSheet], 36 - (item.kind * 5 + item.grade - 1) * 20, 58 + idx * 30, 20);
				graphics.setClip(0, 0, 240, 320);
				String rarity = GameStrings.rarityNames[item.grade - 1];
				text = rarity + GameStrings.gemNames[item.kind];
				if (item.plus > 0) {
					text += " +" + item.plus;
				}
			} else {
				text = GameStrings.rarityNames[6];
			}
			DrawUtil.drawText(graphics, text, 64, 36 + idx * 30 + 23 + (20 - fontHeight) / 2, 20, idx == slotCursor ? 16777110 : 2677654, idx == slotCursor ? 16750952 : 2128488);
		}
		BattleScene.paintInfo(graphics, 30, 155, 180, 120);
		if (slotStep == 4) {
			Item item;
			int cost = GameTables.computeMaterialPrice(GameTables.computeMaterialCost(item = HudData.equipped[selectedChar][trainRow * 3 + slotCursor]) - HudData.bag[3][item.kind].grade);
			DrawUtil.drawPanel(graphics, boxImage, 0, 90, 240, (fontHeight + 3) * (cost > 0 ? 4 : 3) + 20, -1);
			DrawUtil.drawText(graphics, GameStrings.confirmMessages[6] + GameStrings.gemNames[3 + item.kind] + ":" + GameTables.computeMaterialCost(item), 120, 100, 17, 2873494, 2128488);
			DrawUtil.drawText(graphics, GameStrings.confirmMessages[7] + GameStrings.gemNames[3 + item.kind] + ":" + HudData.bag[3][item.kind].grade, 120, 100 + (fontHeight + 3), 17, 2873494, 2128488);
			if (cost > 0) {
				DrawUtil.drawText(graphics, GameStrings.confirmMessages[8] + cost, 120, 100 + (fontHeight + 3 << 1), 17, 2873494, 2128488);
			}
			DrawUtil.drawText(graphics, GameStrings.confirmMessages[2], 120, 100 + (fontHeight + 3) * (cost > 0 ? 3 : 2), 17, 2873494, 2128488);
		} else if (slotStep != 5 && slotStep != 6 && slotStep != 7) {
			if (slotStep > 0) {
				graphics.setClip(0, 0, 240, 320);
				for (int idx = 0; idx < GameStrings.upgradeActions.length; idx++) {
					graphics.drawImage(ImageLoader.images[slotBoxImage], 135, 30 + idx * 34, 20);
					if (slotStep == idx + 1) {
						graphics.drawImage(ImageLoader.images[optionImage], 139, 52 + idx * 34, 20);
					}
					DrawUtil.drawText(graphics, GameStrings.upgradeActions[idx], 139 + ImageLoader.images[optionImage].getWidth() / 2, 52 + idx * 34 + (ImageLoader.images[optionImage].getHeight() - fontHeight) / 2, 17, slotStep == idx + 1 ? 16777110 : 2677654, slotStep == idx + 1 ? 16750952 : 2128488);
				}
			}
		} else {
			String text = GameStrings.confirmMessages[slotStep - 2];
			if (slotStep == 7) {
				text = GameStrings.confirmMessages[9];
			}
			int x = (240 - smallFont.stringWidth(text) - 20) / 2;
			DrawUtil.drawPanel(graphics, boxImage, x, 131, smallFont.stringWidth(text) + 20, fontHeight + 20, -1);
			DrawUtil.drawText(graphics, text, 120, 141, 17, 2873494, 2128488);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Slot screen keys: step 0 browses slots 0 to 2, steps 1 to 3 are actions, step 4 is the
	 * upgrade cost dialog, and steps 5 to 7 are messages that return to step 1.
	 */
	private void handleSlotKey(int keyCode) {
		switch (keyCode) {
		case 2:
			if (slotStep == 0) {
				if (slotCursor > 0) {
					slotCursor--;
					showSlotInfo();
				}
			} else if (slotStep > 1 && slotStep <= 3) {
				slotStep--;
			}
			return;
		case 5:
		case 10: {
			Item item = HudData.equipped[selectedChar][trainRow * 3 + slotCursor];
			switch (slotStep) {
			case 0:
				if (item.grade > 0) {
					slotStep = 1;
				}
				return;
			case 1:
				slotStep = (byte)(item.plus < 3 ? 4 : 5);
				return;
			// Unequip moves the item into the first empty slot of its category in the bag. When
			// that category is full nothing moves and the menu just closes.
			case 2: {
				int idx = 0;
				byte kind = item.kind;
				while (idx < HudData.bag[kind].length && HudData.bag[kind][idx].grade > 0) {
					idx++;
				}
				if (idx < HudData.bag[kind].length) {
					Item tmp = HudData.bag[kind][idx];
					HudData.bag[kind][idx] = HudData.equipped[selectedChar][trainRow * 3 + slotCursor];
					HudData.equipped[selectedChar][trainRow * 3 + slotCursor] = tmp;
					showSlotInfo();
					saveDirty = true;
				}
				slotStep = 0;
				return;
			}
			case 3:
				slotStep = 0;
				return;
			// Same charge rule as the bag upgrade: only missing materials cost gold, and the stock
			// never goes below 0.
			case 4:
				if (GameTables.computeMaterialCost(item) > HudData.bag[3][item.kind].grade && GameTables.computeMaterialPrice(GameTables.computeMaterialCost(item) - HudData.bag[3][item.kind].grade) > gold) {
					slotStep = 7;
					return;
				}
				gold -= GameTables.computeMaterialPrice(GameTables.computeMaterialCost(item) - HudData.bag[3][item.kind].grade);
				HudData.bag[3][item.kind].grade -= GameTables.computeMaterialCost(item);
				if (HudData.bag[3][item.kind].grade < 0) {
					HudData.bag[3][item.kind].grade = 0;
				}
				item.plus++;
				showSlotInfo();
				slotStep = 6;
				saveDirty = true;
				return;
			case 5:
				slotStep = 1;
				return;
			case 6:
				slotStep = 1;
				return;
			case 7:
				slotStep = 1;
				return;
			default:
				return;
			}
		}
		case 8:
			if (slotStep == 0) {
				if (slotCursor < 2) {
					slotCursor++;
					showSlotInfo();
				}
			} else if (slotStep < 3) {
				slotStep++;
			}
			return;
		case 11:
			switch (slotStep) {
			case 0:
				// Back to training; trainRow survives because the training entry keeps it when
				// coming from this screen.
				state = -12;
				return;
			case 1:
			case 2:
			case 3:
				slotStep = 0;
				return;
			case 4:
			case 5:
			case 6:
			case 7:
				slotStep = 1;
				return;
			default:
				return;
			}
		default:
			return;
		}
	}

	private void releaseCharImage() {
		ImageLoader.release(charImage);
		charImage = -1;
		ImageLoader.flush();
	}

	/**
	 * Status layout: three stripe panels, the hero name, paged stats with page numbers, two action
	 * buttons with selectedPanel highlighted, and the portrait cropped at x = 26. The page arrows
	 * move 0, 1, 2, 1 pixels in a four-frame cycle.
	 */
	private void paintStatus(Graphics graphics) {
		graphics.setClip(0, 0, 240, 320);
		paintBackground(graphics);
		paintTitle(graphics, GameStrings.categoryNames[1], true);
		graphics.setClip(0, 0, 240, 320);
		paintStripes(graphics, Constants.panelColors, 25, 128, 83, true);
		paintStripes(graphics, Constants.panelColors, 108, 37, 116, false);
		paintStripes(graphics, Constants.panelColors, 23, 153, 193, true);
		DrawUtil.drawText(graphics, GameStrings.heroNames[selectedChar], 66, 133 + (20 - fontHeight) / 2, 17, 2677654, 2128488);
		dialogBox.paintText(graphics, 30, 160, 20, pageIndex, true);
		DrawUtil.drawNumber(graphics, numberImage, pageIndex + 1, 110, 287, ImageLoader.images[numberImage].getWidth() / 12, 0, 0, 20);
		DrawUtil.drawNumber(graphics, numberImage, dialogBox.getPageCount(), 124, 287, ImageLoader.images[numberImage].getWidth() / 12, 0, 0, 20);
		graphics.setClip(117, 287, 7, ImageLoader.images[numberImage].getHeight());
		graphics.drawImage(ImageLoader.images[numberImage], 40, 287, 20);
		graphics.setClip(0, 0, 240, 320);
		DrawUtil.drawArrow(graphics, 98 - (frameCounter % 4 == 3 ? 1 : frameCounter % 4), 291, 105 - (frameCounter % 4 == 3 ? 1 : frameCounter % 4), 288, 7, 2873494, 2128488);
		DrawUtil.drawArrow(graphics, 143 + (frameCounter % 4 == 3 ? 1 : frameCounter % 4), 291, 136 + (frameCounter % 4 == 3 ? 1 : frameCounter % 4), 288, 7, 2873494, 2128488);
		int x1 = 121;
		graphics.drawImage(ImageLoader.images[slotBoxImage], 121, 40, 20);
		graphics.drawImage(ImageLoader.images[slotBoxImage], 121, 90, 20);
		graphics.drawImage(ImageLoader.images[optionImage], 125, 62 + selectedPanel * 50, 20);
		DrawUtil.drawText(graphics, GameStrings.inventoryLabels[0], 125 + ImageLoader.images[optionImage].getWidth() / 2, 62 + (ImageLoader.images[optionImage].getHeight() - fontHeight) / 2, 17, selectedPanel == 0 ? 16777110 : 2677654, selectedPanel == 0 ? 16750952 : 2128488);
		DrawUtil.drawText(graphics, GameStrings.inventoryLabels[1], 125 + ImageLoader.images[optionImage].getWidth() / 2, 112 + (ImageLoader.images[optionImage].getHeight() - fontHeight) / 2, 17, selectedPanel == 1 ? 16777110 : 2677654, selectedPanel == 1 ? 16750952 : 2128488);
		switch (selectedChar) {
		case 0:
			x1 = 26;
			break;
		case 1:
			x1 = 14;
			break;
		case 2:
			x1 = 15;
			break;
		default:
			break;
		}
		graphics.setClip(26, 0, 214, 320);
		graphics.drawImage(ImageLoader.images[charImage], x1, 128, 36);
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	/**
	 * Confirm makes a platform request, ignoring any error, and then ends the MIDlet; back ends it
	 * directly.
	 */
	private void handleExitKey(int keyCode) {
		switch (keyCode) {
		case 10:
			try {
				midlet.platformRequest("http://portal.example/go");
			} catch (Exception ex) {
			}
			midlet.destroyApp(true);
			return;
		case 11:
			midlet.destroyApp(true);
			break;
		default:
			break;
		}
	}

	// 0 stops and rewinds the music, 2 stops it, 1 starts it.
	public static void controlMusic(byte command) {
		// Acts only on transitions: stop and rewind only while playing, start only when not
		// already playing, with musicVolume applied again first.
		if (!musicEnabled) {
			return;
		}
		if (command == 0) {
			if (musicState == 1) {
				musicState = 2;
				soundPlayer.stop();
				soundPlayer.seek(0L);
			}
		} else if (command == 2) {
			if (musicState == 1) {
				musicState = 2;
				soundPlayer.stop();
			}
		} else if (command == 1 && musicState != 1) {
			soundPlayer.setVolume(musicVolume);
			soundPlayer.play(-1);
			musicState = 1;
		}
	}

	/**
	 * Draws the left or right half of the soft key image at the matching bottom corner, clipped to
	 * that half. Side 1 is left, 2 is right, and other values draw nothing.
	 */
	public static void paintSoftKey(Graphics graphics, int x, int w, int h, byte side) {
		int half = ImageLoader.images[panelBgId].getWidth() / 2;
		int height = ImageLoader.images[panelBgId].getHeight();
		graphics.setClip(0, 0, 240, 320);
		if (side == 1) {
			graphics.setClip(0, 320 - height, half, height);
			graphics.drawImage(ImageLoader.images[panelBgId], 0, 320, 36);
			return;
		}
		if (side == 2) {
			graphics.setClip(240 - half, 320 - height, half, height);
			graphics.drawImage(ImageLoader.images[panelBgId], 240, 320, 40);
		}
	}

	// Tiles the three-part background image over the whole screen.
	public static void paintBackground(Graphics graphics) {
		// Example with a 60-pixel image, so h = 20: rows 0-39 show the top two bands, each
		// 20-pixel row from 40 to 280 shows the middle band, and rows 300-319 show the bottom
		// band.
		int h = ImageLoader.images[titleBarImage].getHeight() / 3;
		graphics.setClip(0, 0, 240, h << 1);
		graphics.drawImage(ImageLoader.images[titleBarImage], 0, 0, 20);
		for (int y = h << 1; y < 320 - h; y += h) {
			graphics.setClip(0, y, 240, h);
			graphics.drawImage(ImageLoader.images[titleBarImage], 0, y - h, 20);
		}
		graphics.setClip(0, 320 - h, 240, h);
		graphics.drawImage(ImageLoader.images[titleBarImage], 0, 320, 36);
		graphics.setClip(0, 0, 240, 320);
	}

	/**
	 * Takes the first free group slot; when all ten are taken nothing is spawned. Particles start
	 * at (x, y) with random speed sizes in four sign combinations by quarter: with count 8,
	 * particles 0-1 get (-, -), 2-3 (-, +), 4-5 (+, -) and 6-7 (+, +). Life is life plus
	 * DrawUtil.random(5).
	 */
	static void spawnSparks(int kind, int count, int x, int y, int speedX, int speedY, int life, boolean flag) {
		int slot = -1;
		for (int idx = 0; idx < sparkSlots.length; idx++) {
			if (sparkSlots[idx] == null) {
				sparkSlots[idx] = new int[count][6];
				slot = idx;
				break;
			}
		}
		if (slot < 0) {
			return;
		}
		for (int idx = 0; idx < count; idx++) {
			sparkSlots[slot][idx][0] = x;
			sparkSlots[slot][idx][1] = y;
			if (idx < count / 4) {
				sparkSlots[slot][idx][2] = -DrawUtil.random(speedX);
				sparkSlots[slot][idx][3] = -DrawUtil.random(speedY);
			} else if (idx < count / 2) {
				sparkSlots[slot][idx][2] = -DrawUtil.random(speedX);
				sparkSlots[slot][idx][3] = DrawUtil.random(speedY);
			} else if (idx < count * 3 / 4) {
				sparkSlots[slot][idx][2] = DrawUtil.random(speedX);
				sparkSlots[slot][idx][3] = -DrawUtil.random(speedY);
			} else {
				sparkSlots[slot][idx][2] = DrawUtil.random(speedX);
				sparkSlots[slot][idx][3] = DrawUtil.random(speedY);
			}
			sparkSlots[slot][idx][4] = DrawUtil.random(5) + life;
			sparkSlots[slot][idx][5] = DrawUtil.random(3);
			// A zero x speed becomes +1 or -1 on rolls below 66 and stays 0 otherwise.
			if (sparkSlots[slot][idx][2] == 0) {
				int roll;
				if ((roll = DrawUtil.random(100)) < 33) {
					sparkSlots[slot][idx][2]++;
				} else if (roll < 66) {
					sparkSlots[slot][idx][2]--;
				}
			}
		}
	}

	/**
	 * Moves live particles one step and returns true only when none had life left. X speed shrinks
	 * toward magnitude 1, by 1 or 2 on two rolls out of three. Y speed drifts toward 4, rising
	 * from below and falling from above, so particles settle into a fall.
	 */
	static boolean updateSparks(int[][] particles) {
		boolean done = true;
		for (int idx = 0; idx < particles.length; idx++) {
			if (particles[idx][4] > 0) {
				done = false;
				particles[idx][0] += particles[idx][2];
				particles[idx][1] += particles[idx][3];
				if (particles[idx][2] > 1) {
					int roll;
					if ((roll = DrawUtil.random(100)) < 33) {
						particles[idx][2]--;
					} else if (roll < 66) {
						particles[idx][2] -= 2;
					}
				} else if (particles[idx][2] < -1) {
					int roll;
					if ((roll = DrawUtil.random(100)) < 33) {
						particles[idx][2]++;
					} else if (roll < 66) {
						particles[idx][2] += 2;
					}
				}
				if (particles[idx][3] > 4) {
					if (DrawUtil.random(100) < 50) {
						particles[idx][3]--;
					}
				} else if (particles[idx][3] < 0) {
					if (DrawUtil.random(100) < 50) {
						particles[idx][3] += 2;
					}
				} else if (particles[idx][3] < 4 && DrawUtil.random(100) < 50) {
					particles[idx][3]++;
				}
				particles[idx][4]--;
			}
		}
		return done;
	}

	/**
	 * Each live particle is a two-pixel-thick streak from its position along its speed, in a
	 * random light colour with one channel at 255, ending in a white pixel. Colours change every
	 * frame.
	 */
	static void paintSparks(Graphics graphics, int[][] particles, int originX, int originY, int depth, boolean flag) {
		for (int idx = 0; idx < particles.length; idx++) {
			if (particles[idx][4] > 0) {
				int[] rgb = new int[3];
				for (int channel = 0; channel < 3; channel++) {
					rgb[channel] = DrawUtil.random(100) + 150;
				}
				rgb[DrawUtil.random(3)] = 255;
				graphics.setColor(rgb[0], rgb[1], rgb[2]);
				graphics.drawLine(particles[idx][0], particles[idx][1], particles[idx][0] + particles[idx][2], particles[idx][1] + particles[idx][3]);
				graphics.drawLine(particles[idx][0], particles[idx][1] - 1, particles[idx][0] + particles[idx][2], particles[idx][1] + particles[idx][3] - 1);
				graphics.setColor(16777215);
				graphics.fillRect(particles[idx][0] + particles[idx][2], particles[idx][1] + particles[idx][3], 1, 1);
			}
		}
	}

	/**
	 * Wipes the selected character: tier 0, level 1, exp 0, stars, set levels and all nine
	 * equipment slots. With resetAll it also turns training mode off, clears gold and empties
	 * every bag slot.
	 */
	private void resetCharacter(boolean resetAll) {
		BattleScene.returnState2 = -30;
		charTiers[selectedChar] = 0;
		charLevels[selectedChar] = 1;
		charExp[selectedChar] = 0;
		for (int idx = 0; idx < stageStars[selectedChar].length; idx++) {
			stageStars[selectedChar][idx] = 0;
		}
		for (int idx = 0; idx < 3; idx++) {
			HudData.trainLevels[selectedChar][idx] = 0;
		}
		int idx = 0;
		while (true) {
			if (idx >= 9) {
				if (resetAll) {
					BattleScene.trainingMode = -1;
					gold = 0;
					for (int row = 0; row < HudData.bag.length; row++) {
						for (int col = 0; col < HudData.bag[row].length; col++) {
							HudData.bag[row][col].kind = 0;
							HudData.bag[row][col].grade = 0;
						}
					}
				}
				return;
			}
			HudData.equipped[selectedChar][idx].kind = 0;
			HudData.equipped[selectedChar][idx].grade = 0;
			idx++;
		}
	}

	/**
	 * Prepares a battle and requests the battle screen, resetting scores, counters and energy. A
	 * stage of 0 or above starts the tutorial script at step 0 on that stage. With -1,
	 * selectedStage is used, or in a training mode the map from column 6 of the stage row picked
	 * by DrawUtil.random(7).
	 */
	private void startBattle(int stage) {
		battleStep = (byte)(stage >= 0 ? 0 : -1);
		HudData.player = null;
		BattleScene.won = false;
		BattleScene.lost = false;
		state = -7;
		BattleScene.resultState = -2;
		BattleScene.score = 0;
		BattleScene.killCount = 0;
		BattleScene.comboCount = 0;
		BattleScene.hitCount = 0;
		BattleScene.elapsed = 0;
		BattleScene.bonus = 0;
		energy = 0;
		battleChar = selectedChar;
		BattleScene.spawnMode = 1;
		BattleScene.waveCount = 0;
		if (BattleScene.trainingMode != -1) {
			BattleScene.mapId = Constants.stages[DrawUtil.random(7)][6];
			BattleScene.returnState2 = -30;
			BattleScene.waveFlags = new byte[BattleScene.waveTotal];
			BattleScene.stageIndex = 1;
			return;
		}
		BattleScene.mapId = Constants.stages[stage >= 0 ? stage : selectedStage][0];
		BattleScene.stageIndex = (byte)(stage >= 0 ? stage : selectedStage);
	}

	// Advances the scripted tutorial one step when its condition is met.
	public final void updateTutorial() {
		// Steps that only increment move on one frame at a time. Steps 3, 6, 8, 10, 12, 16, 19 and
		// 21 wait for a condition and leave battleStep unchanged until it holds.
		if (battleStep < 0) {
			return;
		}
		switch (battleStep) {
		// Step 0 opens dialog 0 and sets spawnMode to -10 until step 8 sets it back to 1.
		case 0:
			battleScene.dialogIndex = 0;
			battleScene.dialogLine = -1;
			battleScene.nextPhase = 45;
			battleStep++;
			energy = 0;
			BattleScene.spawnMode = -10;
			return;
		case 1:
			battleScene.tipIndex = 0;
			battleScene.nextPhase = 47;
			battleScene.tipTimer = 0;
			battleStep++;
			return;
		case 2:
			battleStep++;
			return;
		case 3:
			if (HudData.player.x > 140) {
				battleStep++;
				return;
			}
			break;
		case 4:
			battleScene.tipIndex = 1;
			battleScene.nextPhase = 47;
			battleScene.tipTimer = 0;
			battleStep++;
			return;
		case 5:
			battleStep++;
			battleSlots[0] = (byte)battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240, 210, 1, 1);
			return;
		case 6:
			if (battleScene.world.actors[battleSlots[0]].state == 0) {
				battleStep++;
				battleScene.tipIndex = 2;
				battleScene.nextPhase = 47;
				battleScene.tipTimer = 0;
				return;
			}
			break;
		case 7:
			battleSlots[0] = (byte)battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240, 180, 5, 1);
			battleSlots[1] = (byte)battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240, 210, 5, 1);
			battleSlots[2] = (byte)battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240, 240, 5, 1);
			battleStep++;
			return;
		// Adds 12 energy per frame, up to maxEnergy, while any of the three enemies still has a
		// state other than 0 and type 6.
		case 8:
			if ((energy += 12) > maxEnergy) {
				energy = maxEnergy;
			}
			if (battleScene.world.actors[battleSlots[0]].state != 0 && battleScene.world.actors[battleSlots[0]].type == 6 || battleScene.world.actors[battleSlots[1]].state != 0 && battleScene.world.actors[battleSlots[1]].type == 6 || battleScene.world.actors[battleSlots[2]].state != 0 && battleScene.world.actors[battleSlots[2]].type == 6) {
				break;
			}
			battleStep++;
			battleScene.tipIndex = 3;
			battleScene.nextPhase = 47;
			battleScene.tipTimer = 0;
			// When they are done, energy is set to 30, the player's hp to 100, and spawning mode 1
			// resumes.
			energy = 30;
			HudData.player.hp = 100;
			BattleScene.spawnMode = 1;
			return;
		case 9:
			battleStep++;
			return;
		case 10:
			if (BattleScene.waveCount > 1) {
				battleScene.tipIndex = 4;
				battleScene.nextPhase = 47;
				battleScene.tipTimer = 0;
				battleStep++;
				return;
			}
			break;
		case 11:
			battleSlots[0] = (byte)battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240, 180, 25, 1);
			battleStep++;
			return;
		case 12:
			if ((energy += 12) > maxEnergy) {
				energy = maxEnergy;
			}
			if (battleScene.world.actors[battleSlots[0]].state != 0 && battleScene.world.actors[battleSlots[0]].type == 6) {
				break;
			}
			battleStep++;
			battleScene.dialogIndex = 1;
			battleScene.dialogLine = -1;
			battleScene.nextPhase = 45;
			return;
		case 13:
			battleStep++;
			return;
		case 14:
			battleScene.tipIndex = 5;
			battleScene.nextPhase = 47;
			battleScene.tipTimer = 0;
			// Puts a fixed item into the first slot of category 0: kind 0, grade 5, plus 3, and
			// two attributes given as type/value pairs (1, 80) and (2, 120).
			HudData.bag[0][0].kind = 0;
			HudData.bag[0][0].grade = 5;
			HudData.bag[0][0].plus = 3;
			for (int idx = 0; idx < 8; idx++) {
				HudData.bag[0][0].attrs[idx] = 0;
			}
			HudData.bag[0][0].attrCount = 2;
			HudData.bag[0][0].attrs[0] = 1;
			HudData.bag[0][0].attrs[1] = 80;
			HudData.bag[0][0].attrs[2] = 2;
			HudData.bag[0][0].attrs[3] = 120;
			battleStep++;
			return;
		case 15:
			battleStep++;
			return;
		case 16:
			if (HudData.player.power > 200) {
				battleStep++;
				return;
			}
			break;
		case 17:
			battleScene.tipIndex = 6;
			battleScene.nextPhase = 47;
			battleScene.tipTimer = 0;
			// Gives 10000 gold; step 19 waits until more than 3000 of it has been spent.
			gold = 10000;
			battleStep++;
			return;
		case 18:
			battleStep++;
			return;
		case 19:
			if (gold < 7000) {
				battleStep++;
				// Spawns a type 19 actor with a scripted command and six type 6 enemies near it;
				// step 21 waits on the type 19 actor.
				battleSlots[0] = (byte)battleScene.spawnEnemy(-1, (short)19, battleScene.world.cameraOrigin.cameraX + 240 - 60, 180, 45, 1);
				GameTables.applyLevelUpgrade(battleScene.world.actors[battleSlots[0]], 0, (byte)0);
				battleScene.world.actors[battleSlots[0]].timer = 0;
				battleScene.world.actors[battleSlots[0]].frame = 0;
				if (!battleScene.world.actors[battleSlots[0]].visible) {
					battleScene.world.actors[battleSlots[0]].visible = true;
				}
				battleScene.world.actors[battleSlots[0]].command = new Command();
				battleScene.world.actors[battleSlots[0]].command.offsetX = -26;
				battleScene.world.actors[battleSlots[0]].command.action = 21;
				battleScene.world.actors[battleSlots[0]].command.repeat = 2;
				battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240 - 50, 170, 40, 1);
				battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240 - 40, 190, 40, 1);
				battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240 - 40, 200, 40, 1);
				battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240 - 45, 210, 40, 1);
				battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240 - 55, 220, 40, 1);
				battleScene.spawnEnemy(-1, (short)6, battleScene.world.cameraOrigin.cameraX + 240 - 60, 230, 40, 1);
				return;
			}
			break;
		case 20:
			battleStep++;
			battleScene.dialogIndex = 2;
			battleScene.dialogLine = -1;
			battleScene.nextPhase = 45;
			return;
		case 21:
			if (battleScene.world.actors[battleSlots[0]].state != 0 && battleScene.world.actors[battleSlots[0]].type == 19) {
				break;
			}
			battleStep++;
			return;
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
			battleStep++;
			return;
		// End of the script: restore the saved progress and wipe only this character, or with no
		// save wipe everything, then flag the after-battle story and move the battle to phase 63.
		case 28: {
			battleStep = -1;
			shopPending = true;
			byte[] data;
			if ((data = saveStore.read(2)) != null) {
				readSaveData(data);
				resetCharacter(false);
			} else {
				resetCharacter(true);
			}
			battleScene.endTimer = 0;
			battleScene.nextPhase = 63;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Blinking guides for tutorial steps: text toggles every five frames, and frames switch
	 * between two colours every four. In steps 16 and 19 the guide follows the screen in effect
	 * (battle, status, bag or training), and on the status screen it forces selectedPanel to the
	 * choice being taught.
	 */
	public final void paintTutorial(Graphics graphics) {
		graphics.setClip(0, 0, 240, 320);
		switch (battleStep) {
		case 3:
			graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
			graphics.drawRect(130 - battleScene.world.cameraOrigin.cameraX, 160 - battleScene.world.cameraOrigin.cameraY, 20, 116);
			graphics.drawRect(130 - battleScene.world.cameraOrigin.cameraX - 1, 160 - battleScene.world.cameraOrigin.cameraY - 1, 22, 118);
			if (frameCounter % 12 / 6 == 0) {
				graphics.drawImage(ImageLoader.images[BattleScene.arrowImage], 230, 50, 24);
			}
			if (frameCounter % 10 / 5 == 0) {
				DrawUtil.drawText(graphics, GameStrings.controlHints[0], 120, 60, 17, 16777215, 16711680);
				return;
			}
			break;
		case 6:
			if (frameCounter % 10 / 5 == 0) {
				DrawUtil.drawText(graphics, GameStrings.controlHints[1], 120, 60, 17, 16777215, 16711680);
				return;
			}
			break;
		case 8:
			if (frameCounter % 10 / 5 == 0) {
				DrawUtil.drawText(graphics, GameStrings.controlHints[2], 120, 60, 17, 16777215, 16711680);
			}
			graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
			graphics.drawRect(6, 305, 141, 15);
			graphics.drawRect(5, 304, 143, 17);
			graphics.drawRect(154, 285, 58, 33);
			graphics.drawRect(153, 284, 60, 35);
			return;
		case 10:
			if (frameCounter % 10 / 5 == 0 && HudData.player.state != 9) {
				DrawUtil.drawText(graphics, GameStrings.controlHints[3], 120, 60, 17, 16777215, 16711680);
			}
			graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
			graphics.drawRect(6, 291, 142, 29);
			graphics.drawRect(5, 290, 144, 31);
			graphics.drawRect(209, 285, 56, 33);
			graphics.drawRect(208, 284, 58, 35);
			graphics.drawRect(220, 308, 18, 12);
			return;
		case 12:
			if (frameCounter % 10 / 5 == 0) {
				DrawUtil.drawText(graphics, GameStrings.controlHints[4], 120, 60, 17, 16777215, 16711680);
			}
			graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
			graphics.drawRect(6, 291, 142, 29);
			graphics.drawRect(5, 290, 144, 31);
			return;
		case 16:
			if (state == -7) {
				if (frameCounter % 10 / 5 == 0) {
					DrawUtil.drawText(graphics, GameStrings.controlHints[5], 120, 60, 17, 16777215, 16711680);
					return;
				}
				break;
			}
			if (state == -11) {
				graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
				if (HudData.player.power > 500) {
					graphics.drawRect(188, 302, 51, 16);
					graphics.drawRect(187, 301, 53, 18);
				} else {
					graphics.drawRect(121, 58, 84, 27);
					graphics.drawRect(120, 57, 86, 29);
				}
				selectedPanel = 0;
				return;
			}
			if (state == -18) {
				graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
				if (upgradeStep == 0) {
					if (HudData.bag[0][0].grade == 0) {
						graphics.drawRect(188, 302, 51, 16);
						graphics.drawRect(187, 301, 53, 18);
						return;
					}
					if (upgradeRow < 2) {
						graphics.drawRect(47, 72, 23, 21);
						graphics.drawRect(46, 71, 23, 23);
						return;
					}
					graphics.drawRect(39, 46, 31, 29);
					graphics.drawRect(38, 45, 33, 31);
					return;
				}
				if (upgradeStep > 0 && upgradeStep <= 4) {
					graphics.drawRect(136, 49, 82, 29);
					graphics.drawRect(135, 48, 84, 31);
					return;
				}
				if (upgradeStep >= 5 && upgradeStep <= 7) {
					graphics.drawRect(1, 302, 51, 16);
					graphics.drawRect(0, 301, 53, 18);
					return;
				}
			}
			break;
		case 19:
			if (state == -7) {
				if (frameCounter % 10 / 5 == 0) {
					DrawUtil.drawText(graphics, GameStrings.controlHints[6], 120, 60, 17, 16777215, 16711680);
					return;
				}
				break;
			}
			if (state == -11) {
				graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
				if (gold < 7000) {
					graphics.drawRect(188, 302, 51, 16);
					graphics.drawRect(187, 301, 53, 18);
				} else {
					graphics.drawRect(121, 105, 84, 29);
					graphics.drawRect(120, 104, 86, 31);
				}
				selectedPanel = 1;
				return;
			}
			if (state == -12) {
				graphics.setColor(frameCounter % 8 / 4 == 0 ? 16711680 : 16777215);
				if (gold < 7000) {
					graphics.drawRect(188, 302, 51, 16);
					graphics.drawRect(187, 301, 53, 18);
					return;
				}
				if (trainStep != 0 && trainStep != 4) {
					if (trainStep > 0 && trainStep <= 3) {
						graphics.drawRect(136, 49, 82, 29);
						graphics.drawRect(135, 48, 84, 31);
					}
					break;
				}
				graphics.drawRect(1, 302, 51, 16);
				graphics.drawRect(0, 301, 53, 18);
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Swallows mapped code 5, returning -1, during tutorial step 8; other codes pass unchanged.
	 */
	public static int filterKey(int keyCode) {
		switch (keyCode) {
		case 5:
			switch (battleStep) {
			case 8:
				keyCode = -1;
				return keyCode;
			default:
				return keyCode;
			}
		default:
			break;
		}
		return keyCode;
	}

	/**
	 * Phase 1 scrolls the first image from y = 0 up to y = 320 - height: a 480-pixel image at tick
	 * 20 of 40 sits at y = -80. Phases 2 and 3 slide images 2 and 1 in from the left and right
	 * edges, phase 4 slides image 3 up from the bottom to y = 56, and phase 5 is a white frame.
	 */
	private void paintIntroScene(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		switch (introPhase) {
		case 0:
			graphics.drawImage(ImageLoader.images[introImageIds[0]], 0, 0, 20);
			break;
		case 1: {
			int y = -(ImageLoader.images[introImageIds[0]].getHeight() - 320) * introTick / introDurations[introPhase];
			graphics.drawImage(ImageLoader.images[introImageIds[0]], 0, y, 20);
			break;
		}
		case 2: {
			graphics.drawImage(ImageLoader.images[introImageIds[0]], 0, 320, 36);
			int x = -ImageLoader.images[introImageIds[2]].getWidth() * (introDurations[introPhase] - introTick) / introDurations[introPhase];
			graphics.drawImage(ImageLoader.images[introImageIds[2]], x, 16, 20);
			break;
		}
		case 3: {
			graphics.drawImage(ImageLoader.images[introImageIds[0]], 0, 320, 36);
			graphics.drawImage(ImageLoader.images[introImageIds[2]], 0, 16, 20);
			int x = 240 + ImageLoader.images[introImageIds[1]].getWidth() * (introDurations[introPhase] - introTick) / introDurations[introPhase];
			graphics.drawImage(ImageLoader.images[introImageIds[1]], x, 28, 24);
			break;
		}
		case 4: {
			graphics.drawImage(ImageLoader.images[introImageIds[0]], 0, 320, 36);
			graphics.drawImage(ImageLoader.images[introImageIds[2]], 0, 16, 20);
			graphics.drawImage(ImageLoader.images[introImageIds[1]], 240, 28, 24);
			int y = 56 + 264 * (introDurations[introPhase] - introTick) / introDurations[introPhase];
			graphics.drawImage(ImageLoader.images[introImageIds[3]], 11, y, 20);
			break;
		}
		case 5:
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, 240, 320);
			break;
		default:
			break;
		}
		graphics.setClip(0, 0, 240, 320);
	}

	private void releaseIntroImages() {
		for (int idx = 0; idx < introImageIds.length; idx++) {
			ImageLoader.release(introImageIds[idx]);
			introImageIds[idx] = -1;
		}
		ImageLoader.flush();
	}

	/**
	 * Puts text in the first free slot with a timer 4 above the longest running timer, so at least
	 * 80. Example: with one tip at 70 the new one gets 80; with one at 79 it gets 83 and enters
	 * four frames later. When all five slots are busy, the tip is dropped.
	 */
	public final void addMessage(String text) {
		int limit = 76;
		for (int idx = 4; idx >= 0; idx--) {
			if (messageTimers[idx] > 0) {
				limit = Math.max(limit, messageTimers[idx]);
			}
		}
		for (int idx = 0; idx < 5; idx++) {
			if (messageTimers[idx] == 0) {
				messages[idx] = text;
				System.out.println("M\u1eb9o:" + text);
				messageTimers[idx] = (byte)(limit + 4);
				return;
			}
		}
	}

	// Draws the tip lines, sliding them in and out at the ends of their lifetime.
	private void paintMessages(Graphics graphics) {
		graphics.setClip(0, 0, 240, 320);
		graphics.setFont(font);
		for (int idx = 4; idx >= 0; idx--) {
			if (messageTimers[idx] > 0) {
				messageTimers[idx]--;
				// The tip posted after saving counts down three per frame while its timer is
				// between 7 and 73, so it stays up for a shorter time.
				if (messageTimers[idx] > 6 && messageTimers[idx] < 74 && messages[idx].equals("B\u1ea3o t\u1ed3n th\u00e0nh c\u00f4ng")) {
					messageTimers[idx] -= 2;
				}
				if (messageTimers[idx] == 0) {
					messages[idx] = null;
				} else if (messageTimers[idx] < 80) {
					if (messageTimers[idx] >= 4 && messageTimers[idx] <= 76) {
						DrawUtil.drawText(graphics, messages[idx], 2, 276 - (idx + 1) * lineHeight, 20, 16776960, 0);
					} else if (messageTimers[idx] == 3 || messageTimers[idx] == 77) {
						DrawUtil.drawText(graphics, messages[idx], 2 - (font.stringWidth(messages[idx]) >> 2), 276 - (idx + 1) * lineHeight, 20, 16776960, 0);
					} else if (messageTimers[idx] == 2 || messageTimers[idx] == 78) {
						DrawUtil.drawText(graphics, messages[idx], 2 - (font.stringWidth(messages[idx]) >> 1), 276 - (idx + 1) * lineHeight, 20, 16776960, 0);
					} else if (messageTimers[idx] == 1 || messageTimers[idx] == 79) {
						DrawUtil.drawText(graphics, messages[idx], 2 - (font.stringWidth(messages[idx]) * 3 >> 2), 276 - (idx + 1) * lineHeight, 20, 16776960, 0);
					}
				}
			}
		}
	}

	/**
	 * Either the achievements list with a highlight on optionCursor, or a black band with the
	 * chosen message.
	 */
	private void paintOptions(Graphics graphics) {
		if (optionIndex < 0) {
			paintBackground(graphics);
			paintTitle(graphics, GameStrings.secondaryMenuItems[1], true);
			for (int idx = 0; idx < GameStrings.achievements.length; idx++) {
				if (idx == optionCursor) {
					paintHighlight(graphics, 25, 80 + idx * 30, 188);
				}
				graphics.setClip(0, 0, 240, 320);
				DrawUtil.drawText(graphics, GameStrings.achievements[idx], 120, 80 + idx * 30 + (20 - fontHeight) / 2, 17, 2873494, 2128488);
			}
		} else {
			graphics.setColor(0);
			graphics.fillRect(0, 145, 240, 30);
			graphics.setColor(16777215);
			graphics.drawString(GameStrings.tutorialMessages[optionIndex], 120, 160 - smallFont.getHeight() / 2, 17);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
		paintSoftKey(graphics, 0, 240, 320, (byte)2);
	}

	private void paintExtraMenu(Graphics graphics) {
		paintBackground(graphics);
		for (int idx = 0; idx < GameStrings.endingOptions.length; idx++) {
			if (idx == titleCursor) {
				paintHighlight(graphics, 25, 120 + idx * 30, 188);
			}
			graphics.setClip(0, 0, 240, 320);
			DrawUtil.drawText(graphics, GameStrings.endingOptions[idx], 120, 120 + idx * 30 + (20 - fontHeight) / 2, 17, 2873494, 2128488);
		}
		paintSoftKey(graphics, 0, 240, 320, (byte)1);
	}

	/**
	 * Resets the static fields to zero, false or null. Image ids become 0 here, while cinitclone
	 * uses -1 for not registered, so the -1 markers return only through cinitclone.
	 */
	public static void clears() {
		gold = 0;
		battleChar = 0;
		energy = 0;
		maxEnergy = 0;
		critRate = 0;
		charExp = null;
		charLevels = null;
		charSkills = null;
		skillLevels = null;
		random = null;
		frameCounter = 0;
		introFrames = 0;
		unlockedChars = null;
		state = 0;
		lastState = 0;
		resources = null;
		battleScene = null;
		dialogBox = null;
		soundPlayer = null;
		saveStore = null;
		inventoryList = null;
		font = null;
		smallFont = null;
		fontHeight = 0;
		lineHeight = 0;
		musicState = 0;
		musicVolume = 0;
		loadSlot = 0;
		showingPauseNotice = 0;
		frameStartTime = 0L;
		nowTime = 0L;
		pausedAt = 0L;
		pausedTotal = 0L;
		saveBytes = null;
		titleBgImage = 0;
		titleBg2Image = 0;
		jlKjcdId = 0;
		jlKjcd2Id = 0;
		dianImageId = 0;
		titleFlashImage = 0;
		titleBarImage = 0;
		heartImage = 0;
		slotIconImage = 0;
		slotBoxImage = 0;
		boxImage = 0;
		cursorImage = 0;
		emptySlotImage = 0;
		optionImage = 0;
		itemIconSheet = 0;
		upgradeSheet = 0;
		seedValueA = 0;
		seedValueB = 0;
		numberImage = 0;
		inGame = false;
		musicEnabled = false;
		pageIndex = 0;
		panelBgId = 0;
		savedSeedA = 0;
		savedSeedB = 0;
		savedCounter = 0;
		menuItemsRaw = null;
		menuItemCount = 0;
		noFrameLimit = false;
		selectedChar = 0;
		shopPending = false;
		returnState = 0;
		sparkSlots = null;
		battleStep = 0;
		battleSlots = null;
	}
}
