/*
 * A marker subclass; getRowType gives 2 for it, as the fallback kind.
 */
package jet.report.table;

/**
 * The detail row of a table, printed for each record.
 */
public class JetRptTableDetail extends JetRptTableRowObject {
	private static final long serialVersionUID = 1L;
}
