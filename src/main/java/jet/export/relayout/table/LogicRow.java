/*
 * Wraps one shown table row, building a TableCellWrap for each DSTableCell child up front and
 * handing them out through a forward-only cursor.
 */
package jet.export.relayout.table;

import java.util.Vector;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;

/**
 * A row to show, giving its cells one after another.
 */
public class LogicRow extends LogicObj {

	private DSTableRow row;

	private Vector cells = new Vector();

	private int next = 0;

	LogicRow(DSTableRow row) {
		super(0);
		this.row = row;
		Vector children = row.getChildren();
		for (int i = 0; i < children.size(); i++) {
			// Children that are not DSTableCell are dropped, so the order from nextChild may not
			// match the row's child indexes.
			if (children.elementAt(i) instanceof DSTableCell) {
				cells.addElement(new TableCellWrap((DSTableCell) children.elementAt(i)));
			}
		}
	}

	public DSTableRow getRow() {
		return row;
	}

	public boolean hasMoreChild() {
		return next < cells.size();
	}

	public TableCellWrap nextChild() {
		// Advances past each returned cell; calling after hasMoreChild is false throws.
		return (TableCellWrap) cells.elementAt(next++);
	}
}
