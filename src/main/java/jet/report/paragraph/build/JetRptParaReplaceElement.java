/*
 * Wraps the object placed at one spot of a paragraph's text as the element's first child.
 */
package jet.report.paragraph.build;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;

/**
 * The place of one object (its child) in the text of a paragraph.
 */
public class JetRptParaReplaceElement extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	/** The object placed here, or null. */
	public JetObject getObject() {
		// Only the first child counts; further children are ignored, and an element with no
		// children gives null.
		return getChildren().size() == 0 ? null : (JetObject) getChildren().elementAt(0);
	}
}
