package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Paged text: "%n%" breaks a line, lines wrap to the box width, pages hold as many lines as fit
 * the box height.
 */
public final class DialogBox {
	private int outlineColor;
	private int textColor;
	private Font font;
	private int width;
	private int height;
	private String[] lines = new String[0];
	private int linesPerPage = 1;

	// The outline colour, and the text colour until setTextColor sets one.
	public final void setColor(int outline, int text) {
		outlineColor = outline;
		textColor = text;
	}

	public final void setFont(Font font) {
		this.font = font;
	}

	public final void setPosition(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setTextColor(int color) {
		textColor = color;
	}

	public final void setText(String text) {
		Vector wrapped = new Vector();
		int start = 0;
		// Because of <=, a text ending in "%n%" gets a last empty line, and an empty text gets one
		// empty line.
		while (start <= text.length()) {
			int end = text.indexOf("%n%", start);
			if (end < 0) {
				end = text.length();
			}
			wrap(text.substring(start, end), wrapped);
			start = end + 3;
		}
		lines = new String[wrapped.size()];
		wrapped.copyInto(lines);
		// linesPerPage is computed here, so setFont and setPosition must come first. A height of
		// 80 with a 14 px font gives 5 lines per page.
		linesPerPage = Math.max(1, height / (font.getHeight() + 2));
	}

	// Breaks one paragraph into lines no wider than the box, at spaces where it can.
	private void wrap(String paragraph, Vector wrapped) {
		while (font.stringWidth(paragraph) > width) {
			int cut = paragraph.length();
			// Shrinks to the widest prefix that fits, but never below one character, so a too-wide
			// character still moves the loop on.
			while (cut > 1 && font.substringWidth(paragraph, 0, cut) > width) {
				cut--;
			}
			// The search starts at cut itself, the first character that no longer fits. A space at
			// index 0 is ignored so no empty line comes out.
			int space = paragraph.lastIndexOf(' ', cut);
			if (space > 0) {
				cut = space;
			}
			wrapped.addElement(paragraph.substring(0, cut));
			// trim drops the space the line broke at.
			paragraph = paragraph.substring(cut).trim();
		}
		wrapped.addElement(paragraph);
	}

	public final int getPageCount() {
		// There is at least one page, even with no lines.
		return Math.max(1, (lines.length + linesPerPage - 1) / linesPerPage);
	}

	// x, y is the box's top left; HCENTER in anchor centres each line in the box width.
	public final void paintText(Graphics graphics, int x, int y, int anchor, int page, boolean outline) {
		graphics.setFont(font);
		int lineX = (anchor & Graphics.HCENTER) != 0 ? x + width / 2 : x;
		int lineAnchor = ((anchor & Graphics.HCENTER) != 0 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP;
		// A page past the end draws nothing.
		for (int i = 0; i < linesPerPage && page * linesPerPage + i < lines.length; i++) {
			String line = lines[page * linesPerPage + i];
			// The line pitch of font height + 2 matches the pitch used for linesPerPage.
			int lineY = y + i * (font.getHeight() + 2);
			if (outline) {
				DrawUtil.drawText(graphics, line, lineX, lineY, lineAnchor, textColor, outlineColor);
			} else {
				graphics.setColor(textColor);
				graphics.drawString(line, lineX, lineY, lineAnchor);
			}
		}
	}
}
