package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the game screen once, shows it on the display and starts its frame
 * loop.
 */
public final class Main extends MIDlet {
	// The music prompt (state -3) is skipped, so music starts on.
	static boolean musicDefault;
	private GameScreen screen;
	private boolean destroyed;

	static {
		Static.regClass(1);
		cinitclone();
	}

	public static void cinitclone() {
		musicDefault = true;
	}

	public static void clears() {
		musicDefault = false;
	}

	protected final void startApp() {
		// startApp can run again after a pause; the screen and its thread are built only the first
		// time.
		if (screen == null) {
			Display display = Display.getDisplay(this);
			screen = new GameScreen(this, display);
			display.setCurrent(screen);
			new Thread(screen).start();
		}
	}

	protected final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		// Keeps notifyDestroyed to a single call.
		if (!destroyed) {
			destroyed = true;
			notifyDestroyed();
		}
	}
}
