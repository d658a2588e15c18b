/*
 * Keeps the text to print in one property and reports result kind 257.
 */
package jet.report;

import jet.controls.JetString;

/**
 * A field printing a fixed text.
 */
public class JetRptTextField extends JetRptField {
	private static final long serialVersionUID = 1L;

	public JetString text = new JetString(this, "Text");

	public int getObjectType() {
		return 257;
	}
}
