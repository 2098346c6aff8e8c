package javay.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas base: the platform's paint and key callbacks are handed on to the game's own
 * names for them.
 */
public abstract class encode extends Canvas {

	protected final void paint(Graphics graphics) {
		pai_m(graphics);
	}

	protected final void keyPressed(int keyCode) {
		leyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		leyReleased(keyCode);
	}

	protected abstract void pai_m(Graphics graphics);

	public abstract void leyPressed(int keyCode);

	public abstract void leyReleased(int keyCode);
}
