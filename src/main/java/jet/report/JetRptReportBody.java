/*
 * Marks the body as a data container with its own result kind, 262177, and adds no other
 * properties or behaviour.
 */
package jet.report;

/**
 * The body of a report, inside its page panel: it runs on its data set and holds the report
 * header, the group panels or the detail section, and the report footer.
 */
public class JetRptReportBody extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public int getObjectType() {
		return 262177;
	}
}
