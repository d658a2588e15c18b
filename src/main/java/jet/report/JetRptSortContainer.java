/*
 * Keeps a sort as two vectors with no logic; nothing here checks that sortOrder has one entry for
 * each column of sortBy.
 */
package jet.report;

import jet.controls.JetVector;

/**
 * The sort order of a data container's records: the columns of sortBy, each ascending or
 * descending as sortOrder says.
 */
public class JetRptSortContainer extends JetRptObject {
	private static final long serialVersionUID = 1L;

	public JetVector sortBy = new JetVector(this, "SortBy");
	public JetVector sortOrder = new JetVector(this, "SortOrder");
}
