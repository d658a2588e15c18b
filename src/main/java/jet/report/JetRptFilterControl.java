package jet.report;

import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetVector;

/**
 * An on-screen filter: the reader picks values of filterColumn, and the data containers named in
 * appliedTo (all of the report when empty) show only the matching records.
 */
public class JetRptFilterControl extends JRObjectTemplate implements OnScreenFilter {
	private static final long serialVersionUID = 1L;

	public JetColumnName filterColumn = new JetColumnName(this, "FilterColumn");
	public JetVector appliedTo = new JetVector(this, "AppliedTo");

	public Vector getAppliedTo() {
		return appliedTo.get();
	}
}
