/*
 * A container of conditional formats that also keeps, apart from its children, the objects
 * referring to it.
 */
package jet.report.conditionalFormatting;

import java.util.Vector;

import jet.report.JetRptContainer;

/**
 * The conditional formats (JetRptConditionalFormat children, in the order they apply) of the
 * objects that refer to it.
 */
public class JetRptConditionalFormatList extends JetRptContainer {
	private static final long serialVersionUID = 1L;

	/**
	 * Not transient, so the referrers are serialized with the list; getRefObjects returns this
	 * same vector, so callers that add or remove entries change the list itself.
	 */
	private Vector refObjects = new Vector();

	public String getInstancePrefix() {
		return "ConditionalFormatList";
	}

	/** The ConditionalFormatable objects that refer to this list, the first one setting its data set. */
	public Vector getRefObjects() {
		return refObjects;
	}
}
