/*
 * Adds an aggregation name to the formula; a new measure uses Sum until aggFunction is changed.
 */
package jet.report.onTheFlyFormula;

import jet.controls.JetString;

/**
 * A measure made in a report: its formula summarized by aggFunction.
 */
public class JetRptFlyMeasure extends JetRptFlyFormula {
	private static final long serialVersionUID = 1L;

	public JetString aggFunction = new JetString(this, "AggFunction", "Sum");
}
