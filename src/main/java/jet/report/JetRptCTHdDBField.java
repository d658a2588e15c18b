/*
 * A crosstab header field that is a row header unless columnHeader is set; columnHeader starts
 * false.
 */
package jet.report;

import jet.controls.JetBoolean;

/**
 * A row or column header field of a crosstab: one value of its column for each header cell.
 */
public class JetRptCTHdDBField extends JetRptDBField {
	private static final long serialVersionUID = 1L;

	/** Whether the field heads the crosstab's columns rather than its rows. */
	public JetBoolean columnHeader = new JetBoolean(this, "ColumnHeader");
}
