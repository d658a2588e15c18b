package jet.report;

import jet.controls.JetString;

/**
 * A report shown inside another. reportName names a report of the same report set; the
 * JetRptSubLink children pass values of the main report's record to it.
 */
public class JetRptSubReport extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetString reportName = new JetString(this, "SubReportName");

	public int getObjectType() {
		return 33;
	}
}
