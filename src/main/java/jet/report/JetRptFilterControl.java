/*
 * Describes an on-screen filter control as a template object; its AppliedTo vector is the list
 * that the OnScreenFilter interface hands to the code applying the filter.
 */
package jet.report;

import java.util.Vector;

import jet.controls.JetVector;

/**
 * An on-screen filter: the data containers named in appliedTo (all of the report when empty) show
 * only the records the reader picks.
 */
public class JetRptFilterControl extends JRObjectTemplate implements OnScreenFilter {
	private static final long serialVersionUID = 1L;

	public JetVector appliedTo = new JetVector(this, "AppliedTo");

	public Vector getAppliedTo() {
		return appliedTo.get();
	}
}
