/*
 * Holds a parameter field's settings as named properties and reports its result kind as 261; the
 * class itself does no value lookup or formatting.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetString;
import jet.controls.JetVector;

/**
 * A field printing the value of a report parameter (param); as a control it also offers the
 * values to choose from (SelectedValue, SelectedValues).
 */
public class JetRptParameterField extends JetRptField {
	private static final long serialVersionUID = 1L;

	public JetColumnName param = new JetColumnName(this, "Parameter");
	public JetString selectedValue = new JetString(this, "SelectedValue");
	public JetVector selectedValues = new JetVector(this, "SelectedValues");
	public JetBoolean useRuntimeSelected = new JetBoolean(this, "UseRuntimeSelected");
	public JetString valueDelimiter = new JetString(this, "ValueDelimiter", ",");
	public JetBoolean displayNull = new JetBoolean(this, "DisplayNull");

	public int getObjectType() {
		return 261;
	}
}
