/*
 * A marker subclass; getRowType gives 0 for it, and the table finds it among its direct children.
 */
package jet.report.table;

/**
 * The header row of a table, printed once before its records.
 */
public class JetRptTableHeader extends JetRptTableRowObject {
	private static final long serialVersionUID = 1L;
}
