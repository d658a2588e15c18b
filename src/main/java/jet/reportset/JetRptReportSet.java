/*
 * Holds a report set's reports and data sets as children of one object and answers lookups over
 * them: a report by instance name with case ignored, all report names, the current report, the
 * reports open in the designer, and all data sets. Every lookup filters the child list by class on
 * each call, so nothing is cached and changes to the children show at once. The catalog, the file
 * path and the user count are transient, so a set read back from its file has none of them until
 * they are set again. refer and free count the users of a shared set.
 */
package jet.reportset;

import java.util.Vector;

import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JetRptObject;
import jet.universe.JetUUniverse;

/**
 * A report set: the reports (JetRptReport children, named by instance name) and the data sets
 * (JetRptDataSet children) they run on. The catalog is set for a run and is not saved with the
 * set. A report set file holds the set written with Java serialization.
 */
public class JetRptReportSet extends JetRptObject {
	private static final long serialVersionUID = 1L;

	public JetString curReport = new JetString(this, "CurrentReport");
	/** Names of the reports open in the designer. */
	public JetVector openedReports = new JetVector(this, "OpenedReports");

	private transient JetUUniverse universe;
	private transient String fullFileName;
	/**
	 * Counts the users added by refer beyond the first one. free lowers it while it is above 0. At
	 * 0, the next free drops the catalog.
	 */
	private transient int references;

	public JetUUniverse getUniverse() {
		return universe;
	}

	public void setUniverse(JetUUniverse universe) {
		this.universe = universe;
	}

	/** The path of the file the set was read from. */
	public String getFullFileName() {
		return fullFileName;
	}

	public void setFullFileName(String fullFileName) {
		this.fullFileName = fullFileName;
	}

	/**
	 * Picks out the children that are instances of c, subclasses included, in child order. It
	 * builds a new Vector on every call.
	 */
	private Vector children(Class c) {
		Vector v = new Vector();
		for (int i = 0; i < getChildren().size(); i++)
			if (c.isInstance(getChildren().elementAt(i)))
				v.addElement(getChildren().elementAt(i));
		return v;
	}

	public JetRptReport getReport(String name) {
		Vector v = children(JetRptReport.class);
		for (int i = 0; i < v.size(); i++)
			if (((JetRptReport) v.elementAt(i)).getInstName().equalsIgnoreCase(name))
				return (JetRptReport) v.elementAt(i);
		return null;
	}

	public String[] getAllReportsName() {
		Vector v = children(JetRptReport.class);
		String[] names = new String[v.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((JetRptReport) v.elementAt(i)).getInstName();
		return names;
	}

	/** The current report's name: CurrentReport, or the first report's. */
	public String getCurReportId() {
		String s = curReport.get();
		// A CurrentReport that names no existing report (case ignored) falls back to the first
		// report. With no reports at all, the result is null.
		if (s != null && getReport(s) != null)
			return s;
		String[] all = getAllReportsName();
		return all.length == 0 ? null : all[0];
	}

	public JetRptReport getCurReport() {
		String id = getCurReportId();
		return id == null ? null : getReport(id);
	}

	/** The open reports; the current one when none is marked open. */
	public String[] getOpenedRptNames() {
		Vector v = openedReports.get();
		if (v.size() == 0)
			return getCurReportId() == null ? new String[0] : new String[] {getCurReportId()};
		String[] names = new String[v.size()];
		v.copyInto(names);
		return names;
	}

	public DataSet[] getAllDataSet() {
		Vector v = children(JetRptDataSet.class);
		DataSet[] sets = new DataSet[v.size()];
		v.copyInto(sets);
		return sets;
	}

	/** Counts one more user of a set shared between runs; free undoes it. */
	public void refer() {
		references++;
	}

	/** Lets go of the set: when no other user is left, its catalog is let go too. */
	public void free() {
		if (references > 0)
			references--;
		else
			universe = null;
	}
}
