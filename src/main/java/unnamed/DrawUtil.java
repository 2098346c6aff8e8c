package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing and number helpers shared by the screens and the battle.
 */
public final class DrawUtil {

	// 0..n-1 from the game's random source; 0 when n <= 0.
	public static int random(int n) {
		if (n <= 0) {
			return 0;
		}
		return GameScreen.random.nextInt(n);
	}

	// Big-endian, the inverse of bytesToInt.
	public static byte[] intToBytes(int value) {
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			// For example, 0x01020304 gives {1, 2, 3, 4}.
			bytes[i] = (byte)(value >> (24 - 8 * i));
		}
		return bytes;
	}

	public static int bytesToInt(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// The & 255 drops sign extension, so byte -1 adds 255. Only the first four bytes are
			// read.
			value = value << 8 | bytes[i] & 255;
		}
		return value;
	}

	// Text with a one-pixel outline around it.
	public static void drawText(Graphics graphics, String text, int x, int y, int anchor, int color, int outlineColor) {
		// Four copies shifted one pixel in the outline colour, then the text on top.
		graphics.setColor(outlineColor);
		graphics.drawString(text, x - 1, y, anchor);
		graphics.drawString(text, x + 1, y, anchor);
		graphics.drawString(text, x, y - 1, anchor);
		graphics.drawString(text, x, y + 1, anchor);
		graphics.setColor(color);
		graphics.drawString(text, x, y, anchor);
	}

	// Draws value with the digit cells 0..9 of a strip of 12 cells, spacing px apart and padded
	// with zeros to minDigits; anchor places the whole number.
	public static void drawNumber(Graphics graphics, int imageId, int value, int x, int y, int cellWidth, int spacing, int minDigits, int anchor) {
		Image strip = ImageLoader.images[imageId];
		// The sign is dropped: -42 draws as 42.
		String digits = String.valueOf(Math.abs(value));
		while (digits.length() < minDigits) {
			digits = "0".concat(digits);
		}
		// Spacing counts after every digit; for example, 3 digits with 8 px cells and spacing 1
		// give 27.
		int width = digits.length() * (cellWidth + spacing);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			// Any other vertical anchor is taken as top.
			y -= strip.getHeight();
		}
		// The caller's clip is saved here because each digit narrows it.
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipW = graphics.getClipWidth();
		int clipH = graphics.getClipHeight();
		for (int i = 0; i < digits.length(); i++) {
			int cellX = x + i * (cellWidth + spacing);
			// Clipping to one cell and shifting the strip left by digit * cellWidth shows only
			// that digit; for example, 3 with 8 px cells draws the strip at cellX - 24.
			graphics.setClip(cellX, y, cellWidth, strip.getHeight());
			graphics.drawImage(strip, cellX - (digits.charAt(i) - '0') * cellWidth, y, Graphics.LEFT | Graphics.TOP);
		}
		graphics.setClip(clipX, clipY, clipW, clipH);
	}

	// A filled triangle with its tip at (tipX, tipY) and its base from (baseX, baseY) down size px.
	public static void drawArrow(Graphics graphics, int tipX, int tipY, int baseX, int baseY, int size, int color, int outlineColor) {
		graphics.setColor(color);
		graphics.fillTriangle(tipX, tipY, baseX, baseY, baseX, baseY + size);
		graphics.setColor(outlineColor);
		graphics.drawLine(tipX, tipY, baseX, baseY);
		graphics.drawLine(baseX, baseY, baseX, baseY + size);
		graphics.drawLine(baseX, baseY + size, tipX, tipY);
	}

	// A framed box; the frame image's corner sits at the top left, fill -1 keeps the default fill.
	public static void drawPanel(Graphics graphics, int imageId, int x, int y, int w, int h, int fill) {
		// A negative fill means the default colour.
		graphics.setColor(fill < 0 ? 1061708 : fill);
		graphics.fillRect(x, y, w, h);
		if (ImageLoader.images[imageId] != null) {
			graphics.drawImage(ImageLoader.images[imageId], x, y, Graphics.LEFT | Graphics.TOP);
		}
		graphics.setColor(2677654);
		// drawRect covers w + 1 pixels, so w - 1 keeps the frame inside the box; the second
		// rectangle sits one pixel in.
		graphics.drawRect(x, y, w - 1, h - 1);
		graphics.drawRect(x + 1, y + 1, w - 3, h - 3);
	}

	public static void drawProgressBar(Graphics graphics, int x, int y, int w, int h, int backColor, int barColor, int borderColor, int value, int max) {
		graphics.setColor(backColor);
		graphics.fillRect(x, y, w, h);
		graphics.setColor(barColor);
		// value is clamped to 0..max, and max <= 0 draws no bar. For example, w 100, value 30 and
		// max 60 give 50 px.
		graphics.fillRect(x, y, max > 0 ? w * Math.min(Math.max(value, 0), max) / max : 0, h);
		graphics.setColor(borderColor);
		graphics.drawRect(x, y, w - 1, h - 1);
	}

	// Covers the area with color, more opaque the higher level (10 and up is solid).
	public static void drawFade(Graphics graphics, int x, int y, int w, int h, int color, int level) {
		// level 4 gives alpha 100. Negative levels give 0.
		int alpha = Math.min(255, Math.max(0, level) * 25);
		int[] row = new int[w];
		for (int i = 0; i < w; i++) {
			// The alpha replaces the colour's top byte.
			row[i] = alpha << 24 | color & 16777215;
		}
		for (int line = 0; line < h; line++) {
			// One row buffer is reused for every line.
			graphics.drawRGB(row, 0, w, x, y + line, w, 1, true);
		}
	}
}
