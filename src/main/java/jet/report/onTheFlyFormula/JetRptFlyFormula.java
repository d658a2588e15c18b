/*
 * Holds an on-the-fly formula as two string properties: the qualified name that identifies it and
 * the formula text.
 */
package jet.report.onTheFlyFormula;

import jet.controls.JetString;
import jet.report.JetRptObject;

/**
 * A formula made in a report on a business logic view, named by its qualified name there.
 */
public class JetRptFlyFormula extends JetRptObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored under the property name BLQualifyName, which the getter is named after.
	 */
	public JetString qualifiedName = new JetString(this, "BLQualifyName");
	public JetString formula = new JetString(this, "Formula");

	public String getBLQualifyName() {
		return qualifiedName.get();
	}
}
