/*
 * Only sets the result kind, 513, of the opening section.
 */
package jet.report;

/**
 * The section printed once at the start of the report.
 */
public class JetRptReportHeaderPanel extends JetRptSection {
	private static final long serialVersionUID = 1L;

	public int getObjectType() {
		return 513;
	}
}
