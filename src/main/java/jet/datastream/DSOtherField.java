/*
 * Field result type that also offers the shared formatting used for parameter values.
 */
package jet.datastream;

import jet.connect.DbValue;

/**
 * A result of the other field kinds (formula, summary, ...), and the text of a parameter value.
 */
public class DSOtherField extends DSField {

	/** The text a parameter field shows for the value, in the field's Format: "" for none. */
	public static String formatValueToString(DSParameterField field, DbValue value) {
		// Java null and SQL null (isNull) both give ""; only real values reach field.format.
		return value == null || value.isNull() ? "" : field.format(value);
	}
}
