/*
 * A marker type with no members; JetRptNewTable gets its rows from row objects, not from this
 * class.
 */
package jet.report.table;

import jet.report.JetRptObject;

/**
 * The row part of a table grid; the rows themselves are the table's row objects.
 */
public class JetRptTableRowGroup extends JetRptObject {
	private static final long serialVersionUID = 1L;
}
