/*
 * A crosstab cell field that summarizes by default.
 */
package jet.report;

/**
 * An aggregate field of a crosstab: the summary (Summary) of its column for one cell.
 */
public class JetRptCTAggField extends JetRptDBField {
	private static final long serialVersionUID = 1L;

	public JetRptCTAggField() {
		// Setting this makes a new field a summary at once, so checkIsSummary returns true.
		summary.set("Sum");
	}
}
