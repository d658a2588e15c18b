/*
 * Keeps which run value to print in fieldType, read as an int through getFieldType, and reports
 * result kind 260.
 */
package jet.report;

import jet.controls.JetNumber;

/**
 * A field printing a value of the run: the date, the page number, the record count...; fieldType
 * says which (14 is the page count, "page x of y").
 */
public class JetRptSystemField extends JetRptField {
	private static final long serialVersionUID = 1L;

	public JetNumber fieldType = new JetNumber(this, "FieldType");

	public int getObjectType() {
		return 260;
	}

	public int getFieldType() {
		return fieldType.get();
	}
}
