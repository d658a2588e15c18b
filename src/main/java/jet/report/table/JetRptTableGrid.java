/*
 * Finds its column group among its children and answers column count and column lookup through it,
 * treating a missing group as having no columns.
 */
package jet.report.table;

import jet.report.JetRptObject;

/**
 * The grid of a table: its row group and its column group (which holds the columns).
 */
public class JetRptTableGrid extends JetRptObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the first column group among the direct children; later column groups are ignored.
	 */
	public JetRptTableColGroup getTableColGroup() {
		for (int i = 0; i < getChildren().size(); i++)
			if (getChildren().elementAt(i) instanceof JetRptTableColGroup)
				return (JetRptTableColGroup) getChildren().elementAt(i);
		return null;
	}

	public int getTableColumnNum() {
		return getTableColGroup() == null ? 0 : getTableColGroup().getColumns().size();
	}

	/** The column at index, or null past the columns. */
	public JetRptTableColumn getTableColumn(int index) {
		// Flattens the columns twice on each call; with no column group every index gives null.
		return index < 0 || index >= getTableColumnNum() ? null : (JetRptTableColumn) getTableColGroup().getColumns().elementAt(index);
	}
}
