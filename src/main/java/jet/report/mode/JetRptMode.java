/*
 * Keeps a field's renderers as its children and picks the one in use by the index stored in the
 * CurrentRender property.
 */
package jet.report.mode;

import jet.controls.JetNumber;
import jet.report.JetRptObject;
import jet.report.mode.common.RptRenderer;

/**
 * The ways a field can be shown (its RptRenderer children) and which of them is in use.
 */
public class JetRptMode extends JetRptObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Index into the children; any value outside 0 to size minus 1 means no renderer is in use.
	 */
	public JetNumber currentRender = new JetNumber(this, "CurrentRender");

	/** The renderer in use, or null. */
	public RptRenderer getCurrentRender() {
		int i = currentRender.get();
		// Reads the index and the children on every call, so with two children an index of 2 or -1
		// gives null.
		return i < 0 || i >= getChildren().size() ? null : (RptRenderer) getChildren().elementAt(i);
	}
}
