/*
 * A marker subclass; JetRptNewTable.getTableFooters finds it among the table's direct children.
 */
package jet.report.table;

/**
 * The footer row of a table, printed once after its records.
 */
public class JetRptTableFooter extends JetRptTableRowObject {
	private static final long serialVersionUID = 1L;
}
