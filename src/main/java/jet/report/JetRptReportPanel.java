/*
 * Roots a report: it reaches up to the report set holding it or wraps its root in a new one, and
 * after a report is read it settles every object's name before running afterInit over the tree.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.reportset.JetRptReportSet;
import jet.util.TreeIterater;

/**
 * The top panel of a report: its children are the page panels, whose report body holds the
 * report's sections and groups. A report file holds such a panel, written with Java
 * serialization.
 */
public class JetRptReportPanel extends JetRptGroupPanel {
	private static final long serialVersionUID = 1L;

	/** Texts of the report are replaced by those of the reader's language (see JReportNLSSupport). */
	public JetBoolean nationalLanguageSupport = new JetBoolean(this, "nationalLanguageSupport");

	/**
	 * Transient, so it is null after a report is read until setPath is called.
	 */
	private transient String path;

	/** The folder the report was read from, ending with a separator. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The report set holding the report's data sets and catalog; a report read on its own is given one. */
	public JetRptReportSet getDataSource() {
		JetObject root = this;
		while (root.getParent() != null)
			root = root.getParent();
		if (root instanceof JetRptReportSet)
			return (JetRptReportSet) root;
		// A new set is made on every call for a report outside any set, so repeated calls return
		// different sets.
		JetRptReportSet set = new JetRptReportSet();
		set.add(root);
		return set;
	}

	/** Readies a report just read for a run: every object gets its name and its derived values. */
	public static void afterNewTree(JetRptReportPanel panel) {
		TreeIterater it = new TreeIterater(panel, false);
		// Every node the iterator yields must be a JetObject; the name is asked for and the result
		// dropped, so names are in place before afterInit runs.
		for (Object o; (o = it.next()) != null;)
			((JetObject) o).getInstName();
		panel.afterInit();
	}
}
