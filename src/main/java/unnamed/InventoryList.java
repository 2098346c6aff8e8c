package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A scrolling list of labelled rows; the training room lists its challenges with it.
 */
public final class InventoryList {
	public Entry[] entries = new Entry[0];
	public int count;
	public int selected;
	public int top;
	public int visibleRows;
	public int rowHeight;

	public static final class Entry {
		// The row, which is also the challenge mode: 0 the unlimited one, 1..12 the named ones.
		public int mode;
		public String[] labels;
	}

	// Empties the list; height / rowHeight rows show at once, from firstRow.
	public final void configure(int width, int height, Font font, int textWidth, int rowHeight, int firstRow, int[] columnWidths) {
		this.rowHeight = rowHeight;
		// At least one row shows even when height is below rowHeight; for example, 100 / 20 gives
		// 5.
		visibleRows = Math.max(1, height / rowHeight);
		entries = new Entry[0];
		count = 0;
		selected = firstRow;
		top = firstRow;
	}

	public final void setLabel(int row, String[] labels) {
		// The array grows to exactly row + 1. Rows skipped over stay null.
		if (row >= entries.length) {
			Entry[] grown = new Entry[row + 1];
			System.arraycopy(entries, 0, grown, 0, entries.length);
			entries = grown;
		}
		entries[row] = new Entry();
		entries[row].mode = row;
		entries[row].labels = new String[labels.length];
		// The labels are copied, so the caller may reuse its array.
		System.arraycopy(labels, 0, entries[row].labels, 0, labels.length);
		// count is the highest row set plus one, and includes null gaps.
		count = Math.max(count, row + 1);
	}
}
