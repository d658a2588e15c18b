/*
 * A marker subclass; getRowType gives 4 for it.
 */
package jet.report.table;

/**
 * The footer row of a table group, printed after each group.
 */
public class JetRptTableGroupFooter extends JetRptTableRowObject {
	private static final long serialVersionUID = 1L;
}
