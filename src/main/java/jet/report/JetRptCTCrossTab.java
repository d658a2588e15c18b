/*
 * Declares a crosstab's caching, suppression and block spacing properties on top of a data
 * container.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;

/**
 * A crosstab: values of its aggregate fields (JetRptCTAggField) for each combination of its row
 * and column header fields (JetRptCTHdDBField). With cache, its records are kept for the
 * following pages; suppressEmpty and suppressedIfNoRecords leave it out when it has no values or
 * its container no records.
 */
public class JetRptCTCrossTab extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	/**
	 * Caching is on unless it is turned off.
	 */
	public JetBoolean cache = new JetBoolean(this, "Cache", true);
	public JetBoolean suppressEmpty = new JetBoolean(this, "SuppressEmpty");
	public JetBoolean suppressedIfNoRecords = new JetBoolean(this, "SuppressedIfNoRecords");
	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");
	/** The space between two blocks of a crosstab split by the page width. */
	public JetUnitNumber blockGap = new JetUnitNumber(this, "BlockGap", 240);
}
