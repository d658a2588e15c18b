/*
 * Adds lookups for the group that owns the header and for the header's cells, both read from the
 * tree on each call.
 */
package jet.report.table;

import java.util.Vector;

/**
 * The header row of a table group, printed before each group.
 */
public class JetRptTableGroupHeader extends JetRptTableRowObject {
	private static final long serialVersionUID = 1L;

	/** The group the header belongs to, or null. */
	public JetRptTableGroup getTableGroup() {
		// Gives null when the header's parent is the table or anything other than a table group.
		return getParent() instanceof JetRptTableGroup ? (JetRptTableGroup) getParent() : null;
	}

	public Vector getTableCells() {
		return JetRptNewTable.childrenOf(this, JetRptTableCell.class);
	}
}
