/*
 * Marks a column as a detail column so JetRptNewTable.getTableDetailColumns picks it; the
 * constructor sets only the bound name.
 */
package jet.report.table;

/**
 * A column showing a data field in the detail rows.
 */
public class JetRptTableDetailColumn extends JetRptTableColumn {
	private static final long serialVersionUID = 1L;

	public JetRptTableDetailColumn(String bindDataName) {
		setBindDataName(bindDataName);
	}
}
