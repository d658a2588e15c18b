/*
 * Wraps one visible table row for DrawingTable, building a RectCell for each DSTableCell child at
 * construction and handing them out with a forward-only cursor.
 */
package jet.export.relayout.table;

import java.util.Vector;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;

/**
 * A row of a DrawingTable, in units relative to the table, giving its cells one after another.
 */
public class Row {

	private DSTableRow row;

	private int y;

	private Vector cells = new Vector();

	private int next = 0;

	Row(DSTableRow row, int tableStartY) {
		this.row = row;
		// Only y is shifted: a row at 500 in a table starting at 480 gets y 20, while getX comes
		// unchanged from the row.
		this.y = row.getY() - tableStartY;
		Vector children = row.getChildren();
		for (int i = 0; i < children.size(); i++) {
			// Non-cell children are dropped.
			if (children.elementAt(i) instanceof DSTableCell) {
				cells.addElement(new RectCell((DSTableCell) children.elementAt(i), this));
			}
		}
	}

	public DSTableRow getDSRow() {
		return row;
	}

	public int getX() {
		return row.getX();
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return row.getWidth();
	}

	public int getHeight() {
		return row.getHeight();
	}

	public boolean hasMoreChild() {
		return next < cells.size();
	}

	public RectCell nextChild() {
		return (RectCell) cells.elementAt(next++);
	}
}
