package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet headless in MicroEmulator and plays it through its keys, one JVM per test
 * class. Every wait is bounded.
 */
final class Play {
	/**
	 * Key codes for the soft keys, directions and select as the emulator sends them.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;
	static GameScreen screen;

	static final Vector statesSeen = new Vector();

	// Starts the game and waits for the main menu; settings, when given, is the phone's record 1
	// from an earlier run (volume, vibrate, unlocked-hero bits).
	static GameScreen start(byte[] settings) {
		GameScreen.noFrameLimit = true;
		// A 240 x 320 device, the size the camera's 240 px view uses.
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "unnamed.Main"});
		long end = System.currentTimeMillis() + 20000;
		// Bounded at 20 s.
		while (screen == null && System.currentTimeMillis() < end) {
			Object current = display().getCurrent();
			if (current instanceof GameScreen) {
				screen = (GameScreen)current;
			}
			sleep();
		}
		GameScreen.noFrameLimit = true;
		if (settings != null) {
			// Written before the game reaches the splash (-5).
			new RecordStore("GameName05").write(1, settings);
		}
		// At most 400 frames; every state passed is recorded for MenuTest.
		for (int i = 0; i < 400 && GameScreen.state != -5; i++) {
			if (!statesSeen.contains(new Integer(GameScreen.state))) {
				statesSeen.addElement(new Integer(GameScreen.state));
			}
			frames(1);
		}
		statesSeen.addElement(new Integer(GameScreen.state));
		// Select leaves the splash; the main menu is waited for up to 100 frames.
		press(SELECT);
		waitState(-6, 100);
		return screen;
	}

	// From the hub: the stage's story text, paged through to the stage map.
	static void openStageMap() {
		frames(15);
		press(SELECT);
		frames(25);
		// At most 20 selects, and only while still on the hub.
		for (int i = 0; i < 20 && GameScreen.state == -14; i++) {
			press(SELECT);
		}
	}

	// The hero walks into the monsters without fighting until it falls; true when the -32 menu
	// came, whose "go back" is then chosen.
	static boolean fallAndGoBack(int maxPresses) {
		for (int i = 0; i < maxPresses && GameScreen.state == -7; i++) {
			press(RIGHT);
		}
		boolean fell = GameScreen.state == -32;
		// Pressed even when no fall came; callers must check the result.
		press(DOWN);
		press(LEFT_SOFT);
		return fell;
	}

	// The save slot and settings as the game wrote them.
	static byte[] record(int id) {
		return new RecordStore("GameName05").read(id);
	}

	// The whole text of a dialog box, its lines joined.
	static String text(DialogBox box) {
		try {
			Field field = DialogBox.class.getDeclaredField("lines");
			field.setAccessible(true);
			String[] lines = (String[])field.get(box);
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < lines.length; i++) {
				text.append(lines[i]).append(' ');
			}
			return text.toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// A private field of the screen, read as the game holds it.
	static Object field(String name) {
		return field(GameScreen.class, screen, name);
	}

	static Object field(Class owner, Object object, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void frames(int n) {
		// Returns early after 20 s or once the game has ended, so callers check the state
		// themselves.
		int target = GameScreen.frameCounter + n;
		long end = System.currentTimeMillis() + 20000;
		while (GameScreen.frameCounter < target && System.currentTimeMillis() < end && !ended()) {
			sleep();
		}
	}

	// True once the game's MIDlet is no longer the one running.
	static boolean ended() {
		// After notifyDestroyed, the bridge's current MIDlet is no longer Main.
		return !(MIDletBridge.getCurrentMIDlet() instanceof Main);
	}

	// Presses and releases one key, each handled by its own frame. Keys go through the event
	// thread, as the device's own keys do, so a frame never sees half a key.
	static void press(int keyCode) {
		// A frame before, two while held and one after, so the frame loop sees the press and the
		// release on separate frames.
		frames(1);
		display().callSerially(() -> screen.keyPressed(keyCode));
		frames(2);
		display().callSerially(() -> screen.keyReleased(keyCode));
		frames(1);
	}

	static Display display() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
	}

	static void press(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			press(keyCode);
		}
	}

	static void digit(int digit) {
		// Digit keys send their character codes, 48..57.
		press(48 + digit);
	}

	// Waits at most maxFrames for the screen state; true when it came.
	static boolean waitState(int state, int maxFrames) {
		for (int i = 0; i < maxFrames && GameScreen.state != state; i++) {
			frames(1);
		}
		return GameScreen.state == state;
	}

	private static void sleep() {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}
