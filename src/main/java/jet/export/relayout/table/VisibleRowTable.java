/*
 * Turns a table's children into one LogicObj per child, in order, so the number of entries always
 * equals the number of children; callers walk them once with hasMoreChild and nextChild.
 */
package jet.export.relayout.table;

import java.util.Vector;

import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.export.util.CCUtil;

/**
 * The rows of a table object in order, telling the rows to show (visible, with a height) from
 * the rest.
 */
public class VisibleRowTable {

	private Vector entries = new Vector();

	private int next = 0;

	/**
	 * @param rows the rows to take, or null for every child of the table
	 * @param mode the kind of layout; every kind gives the rows the same way
	 */
	public static VisibleRowTable getInstance(DSTableObject table, Vector rows, byte mode) {
		VisibleRowTable t = new VisibleRowTable();
		Vector children = rows != null ? rows : table.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			// A row is shown only when its height is above 0 and its Invisible property is not
			// true; a zero-height row or any non-row child becomes a type 1 placeholder rather
			// than being dropped, keeping entries aligned with the children.
			if (o instanceof DSTableRow && ((DSTableRow) o).getHeight() > 0
					&& !CCUtil.getBooleanPropertyByName((DSTableRow) o, "Invisible")) {
				t.entries.addElement(new LogicRow((DSTableRow) o));
			} else {
				t.entries.addElement(new LogicObj(1));
			}
		}
		return t;
	}

	public boolean hasMoreChild() {
		return next < entries.size();
	}

	public LogicObj nextChild() {
		// Forward-only; calling past the end throws.
		return (LogicObj) entries.elementAt(next++);
	}
}
