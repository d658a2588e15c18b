/*
 * Adds the underlay, suppress and drill-down settings to a data container and gives every new
 * section a default size.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

/**
 * A band of the report (a header, detail or footer panel) that holds the objects printed for it.
 * An underlaid section is printed beneath the sections after it, taking no room of its own.
 */
public class JetRptSection extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetBoolean underlay = new JetBoolean(this, "Underlay");
	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");
	/** The branch of the group tree a drill down from the section starts at. */
	public JetNumber branchIdx = new JetNumber(this, "BranchIdx");

	public JetRptSection() {
		// 36000 wide, the same as the client width of a default page (40800 less two margins of
		// 2400), and 1440 high.
		width.setUnitValue(36000);
		height.setUnitValue(1440);
	}
}
