/*
 * Binds a border's style property to the line style names, with a default of 0, no line.
 */
package jet.report;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.naming.EnumerationConstant;

/**
 * The line style of one border: 0 no line, 5 a double line (see EnumerationConstant.LINE_STYLE_NAMES).
 */
public class JetRptBorderStyle extends JetEnumeration {
	private static final long serialVersionUID = 1L;

	public JetRptBorderStyle(JetObject parent, String name) {
		super(parent, name, 0, EnumerationConstant.LINE_STYLE_NAMES, null);
	}

	/**
	 * Takes an Integer and passes it to set unchanged.
	 */
	public void setValue(Integer style) {
		set(style);
	}
}
