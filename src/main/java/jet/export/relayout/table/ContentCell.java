/*
 * Wraps one result object found in a RectCell, copying its position and size once at construction;
 * the box is then compared with the parent cell to decide whether the object spills out.
 */
package jet.export.relayout.table;

import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

/**
 * An object in a RectCell: its box in units relative to the cell, and the offset of its content
 * inside the box (none). An object reaching out of the cell is expanded: it is drawn after all
 * rows, over the table.
 */
public class ContentCell {

	private JRObjectResult object;

	private RectCell parent;

	private int x, y, width, height;

	ContentCell(JRObjectResult object, RectCell parent) {
		this.object = object;
		this.parent = parent;
		// An object that is not a JRVisiableResult keeps a zero box at 0, 0, so isExpand is true
		// for it only when the cell itself has a negative size.
		if (object instanceof JRVisiableResult) {
			JRVisiableResult v = (JRVisiableResult) object;
			x = v.getX();
			y = v.getY();
			width = v.getWidth();
			height = v.getHeight();
		}
	}

	public JRObjectResult getSimpleObject() {
		return object;
	}

	public RectCell getParent() {
		return parent;
	}

	public boolean isExpand() {
		// Compares against the parent cell's size: in a 100 by 20 cell, an object at x 90 with
		// width 15 reaches 105 and is expanded; one ending exactly at 100 is not.
		return x < 0 || y < 0 || x + width > parent.getWidth() || y + height > parent.getHeight();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getContentX() {
		return 0;
	}

	public int getContentY() {
		return 0;
	}
}
