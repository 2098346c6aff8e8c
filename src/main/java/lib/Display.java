package lib;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The display handle the game keeps: shows its canvas and vibrates the phone.
 */
public final class Display {
	private final javax.microedition.lcdui.Display display;

	public Display(MIDlet midlet) {
		display = javax.microedition.lcdui.Display.getDisplay(midlet);
	}

	public final void setCurrent(Displayable displayable) {
		display.setCurrent(displayable);
	}

	public final void vibrate(int millis) {
		display.vibrate(millis);
	}
}
