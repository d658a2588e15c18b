/*
 * Finds a report's sub reports, resolves each one by name to the report it shows within the
 * enclosing report set, and collects the data sets of the report's data containers.
 * hasRecSecInSubReport combines these to search through sub reports at every depth.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/**
 * Reads what a report uses: its sub reports and data sets.
 */
public class ReportLogic {
	private BasicComponentLogic basic = new BasicComponentLogic();

	/** The report a sub report shows: the report of that name in the same report set. */
	public JetRptReport getSubOrLinkReport(JetRptSubReport sub) {
		// Climbs to the enclosing report set; a sub report outside any set gives null.
		for (JetObject p = sub; p != null; p = p.getParent())
			if (p instanceof JetRptReportSet)
				return ((JetRptReportSet) p).getReport(sub.reportName.get());
		return null;
	}

	/** The sub reports of the report, in tree order. */
	public List getAllSubReport(JetRptReport report) {
		Vector v = new Vector();
		if (report != null)
			basic.getAllPosterityComponentByClass(report, JetRptSubReport.class, v);
		return v;
	}

	/** The data sets the report's data containers run on, each once. */
	public List getUsedDataSet(JetRptReport report) {
		Vector containers = new Vector();
		basic.getAllPosterityComponentByClass(report, JetRptDataContainer.class, containers);
		Vector v = new Vector();
		for (int i = 0; i < containers.size(); i++) {
			Object ds = ((JetRptDataContainer) containers.elementAt(i)).dataSet.get();
			// Only JetRptDataSet values are kept, and the contains test lists each once even when
			// several containers share it.
			if (ds instanceof JetRptDataSet && !v.contains(ds))
				v.addElement(ds);
		}
		return v;
	}

	/** Whether a sub report of the report, at any depth, uses a data set with record security. */
	public boolean hasRecSecInSubReport(JetRptReport report) {
		// seen is both the work queue and the visited set: reports are appended as found and
		// handled in order. A report reached twice, or one that links back to an ancestor, is
		// checked only once, so the loop ends. The starting report's own data sets are not
		// checked, only those of the reports its sub reports show.
		Vector seen = new Vector();
		seen.addElement(report);
		for (int k = 0; k < seen.size(); k++) {
			List subs = getAllSubReport((JetRptReport) seen.elementAt(k));
			for (int i = 0; i < subs.size(); i++) {
				JetRptReport sub = getSubOrLinkReport((JetRptSubReport) subs.get(i));
				if (sub == null || seen.contains(sub))
					continue;
				seen.addElement(sub);
				List sets = getUsedDataSet(sub);
				for (int j = 0; j < sets.size(); j++)
					if (((JetRptDataSet) sets.get(j)).hasRecSec())
						return true;
			}
		}
		return false;
	}
}
