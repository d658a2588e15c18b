/*
 * Adds to a data container only the AutoFit switch and no behaviour.
 */
package jet.report;

import jet.controls.JetBoolean;

/**
 * A box of fields and text that flows as one text; with AutoFit it grows to its content.
 */
public class JetRptTextBox extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetBoolean autoFit = new JetBoolean(this, "AutoFit");
}
