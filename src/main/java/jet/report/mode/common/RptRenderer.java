/*
 * Describes one renderer as a report object whose settings are named properties, read through
 * typed fields or by name.
 */
package jet.report.mode.common;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.report.JetRptObject;

/**
 * One way of showing a field, by render type (0 text; 8, 9, 15 lists of values to choose
 * from...), with the settings of that way (Multiple: several values may be chosen).
 */
public class RptRenderer extends JetRptObject {
	private static final long serialVersionUID = 1L;

	public JetNumber renderType = new JetNumber(this, "RenderType");
	public JetBoolean multiple = new JetBoolean(this, "Multiple");

	public int getRenderType() {
		return renderType.get();
	}

	/**
	 * Reaches any of this renderer's properties by name, including those with no typed field here.
	 */
	public JetProperty getRenderPropertyByName(String name) {
		return getPropertyByName(name);
	}
}
