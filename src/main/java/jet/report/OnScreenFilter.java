package jet.report;

import java.util.Vector;

/**
 * A control with which the reader filters the records shown by other objects on screen.
 */
public interface OnScreenFilter {

	/** Instance names of the data containers the control filters; empty for all of its report. */
	public Vector getAppliedTo();
}
