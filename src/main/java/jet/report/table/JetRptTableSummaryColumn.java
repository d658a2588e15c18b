/*
 * Marks a column as a summary column so JetRptNewTable.getTableSummaryColumns picks it; the
 * constructor sets only the bound name.
 */
package jet.report.table;

/**
 * A column showing a summary.
 */
public class JetRptTableSummaryColumn extends JetRptTableColumn {
	private static final long serialVersionUID = 1L;

	public JetRptTableSummaryColumn(String bindDataName) {
		setBindDataName(bindDataName);
	}
}
