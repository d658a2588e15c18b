/*
 * Builds, through getInstance, the list of visible rows of a table, each a Row that in turn builds
 * its RectCells and their ContentCells; callers then walk the rows once with hasMoreChild and
 * nextChild.
 */
package jet.export.relayout.table;

import java.util.Vector;

import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.export.util.CCUtil;

/**
 * A table object laid out for drawing with positioned boxes: its visible rows, in units relative
 * to the table's visible part.
 */
public class DrawingTable {

	private Vector rows = new Vector();

	private int next = 0;

	/**
	 * @param tableRows the rows to take, or null for every row of the table
	 * @param mode the kind of layout; every kind gives the rows the same way
	 */
	public static DrawingTable getInstance(DSTableObject table, Vector tableRows, byte mode) {
		DrawingTable t = new DrawingTable();
		Vector children = tableRows != null ? tableRows : table.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			// Children that are not rows are dropped, and rows whose Invisible property is true
			// are skipped; a missing property reads as false, so such rows stay.
			if (o instanceof DSTableRow && !CCUtil.getBooleanPropertyByName((DSTableRow) o, "Invisible")) {
				// Each row's y is made relative to the table's start position.
				t.rows.addElement(new Row((DSTableRow) o, table.getStartYPos()));
			}
		}
		return t;
	}

	public boolean hasMoreChild() {
		return next < rows.size();
	}

	public Row nextChild() {
		// The cursor only moves forward and has no reset, so a second walk needs a new instance;
		// calling past the end throws.
		return (Row) rows.elementAt(next++);
	}
}
