/*
 * Holds the name of the report to embed and reports result kind 33; the class itself neither reads
 * that report nor applies the links.
 */
package jet.report;

import jet.controls.JetString;

/**
 * A report shown inside another. reportName names the file of that report, read from the main
 * report's folder; the JetRptSubLink children pass values of the main report's record to it.
 */
public class JetRptSubReport extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetString reportName = new JetString(this, "SubReportName");

	public int getObjectType() {
		return 33;
	}
}
