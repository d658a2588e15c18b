/*
 * Only sets the result kind, 516, of the closing section.
 */
package jet.report;

/**
 * The section printed once at the end of the report.
 */
public class JetRptReportFooterPanel extends JetRptSection {
	private static final long serialVersionUID = 1L;

	public int getObjectType() {
		return 516;
	}
}
