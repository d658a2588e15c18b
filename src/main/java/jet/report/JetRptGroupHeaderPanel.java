/*
 * Marks a header section by its result kind, 515, and keeps in groupNumber which group panel it
 * opens; the number is left for a run to set, not worked out here.
 */
package jet.report;

import jet.controls.JetNumber;

/**
 * The section printed before the records of each group; groupNumber is the number of its
 * group panel among the report's group panels, given when a run registers the report.
 */
public class JetRptGroupHeaderPanel extends JetRptSection {
	private static final long serialVersionUID = 1L;

	public JetNumber groupNumber = new JetNumber(this, "GroupNumber");

	public int getObjectType() {
		return 515;
	}
}
