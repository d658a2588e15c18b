/*
 * Adds a kept database value to a field result; getStringValue falls back to formatting that value
 * when neither laid-out text nor a Text property gives one.
 */
package jet.datastream;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A database field's result. It keeps its value when asked to (for exporters that need the value
 * itself) and the value it showed before, for paragraphs that restore it.
 */
public class DSDBField extends DSField {

	private DbValue value;

	private DbValue previousValue;

	private boolean canBeSaveDbValue;

	private JRecord record;

	/** The text laid out for the field, else its kept value in the field's Format. */
	public String getStringValue() {
		String s = super.getStringValue();
		// With no text from DSField, a non-null value prints through format(); a null reference or
		// a DbValue holding null leaves the result null.
		return s != null || value == null || value.isNull() ? s : format(value);
	}

	public DbValue getValue() {
		return value;
	}

	public void setValue(DbValue value) {
		this.value = value;
	}

	public void setPreviousValue(DbValue previousValue) {
		this.previousValue = previousValue;
	}

	public void setCanBeSaveDbValue(boolean canBeSaveDbValue) {
		this.canBeSaveDbValue = canBeSaveDbValue;
	}

	/** The record the value came from, or null when it comes from the enclosing container's. */
	public JRecord getRecord() {
		return record;
	}
}
