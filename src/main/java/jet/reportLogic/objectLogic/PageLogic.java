/*
 * Scans only the report's direct children, so page panels nested deeper are not returned and other
 * kinds of children are skipped.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptPagePanel;
import jet.report.JetRptReportPanel;

/**
 * Reads the pages of a report.
 */
public class PageLogic {

	/** The page panels of the report, in order. */
	public Vector getPagePanels(JetRptReportPanel report) {
		Vector v = new Vector();
		for (int i = 0; i < report.getChildren().size(); i++)
			if (report.getChildren().elementAt(i) instanceof JetRptPagePanel)
				v.addElement(report.getChildren().elementAt(i));
		return v;
	}
}
