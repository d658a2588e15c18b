/*
 * Flattens a tree of column groups into one ordered list, depth first, so nested columns keep
 * their place among their siblings.
 */
package jet.report.table;

import java.util.Vector;

import jet.report.JetRptObject;

/**
 * The columns of a table grid, in order; a column group may hold column groups of its own.
 */
public class JetRptTableColGroup extends JetRptObject {
	private static final long serialVersionUID = 1L;

	/** The columns, those of nested column groups in their place. */
	public Vector getColumns() {
		// A new list on every call; children that are neither columns nor column groups are
		// skipped.
		Vector v = new Vector();
		for (int i = 0; i < getChildren().size(); i++) {
			Object o = getChildren().elementAt(i);
			if (o instanceof JetRptTableColumn)
				v.addElement(o);
			else if (o instanceof JetRptTableColGroup)
				v.addAll(((JetRptTableColGroup) o).getColumns());
		}
		return v;
	}

	public int getColIndex(JetRptTableColumn column) {
		// Gives -1 for a column that is not under this group.
		return getColumns().indexOf(column);
	}
}
