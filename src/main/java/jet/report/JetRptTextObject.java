/*
 * Keeps the rich text as one string property on a template object.
 */
package jet.report;

import jet.controls.JetString;

/**
 * A block of rich text.
 */
public class JetRptTextObject extends JRObjectTemplate {
	private static final long serialVersionUID = 1L;

	public JetString text = new JetString(this, "Text");
}
