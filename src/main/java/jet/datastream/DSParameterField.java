/*
 * Extends a field result with a parameter's current DbValue, its offered values and texts, its
 * selected values and its editing flags. The flags, the two strings, pType and the three vectors
 * are written after the DSField part. The DbValue itself is never written, so it holds only what
 * setValue gave it. Display text falls back from the laid-out string to the formatted value
 * through DSOtherField.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;

import jet.connect.DbValue;

/**
 * A parameter field's result: the parameter's value, the values and texts it offers, the ones
 * selected, and how it may be edited.
 */
public class DSParameterField extends DSField {

	private DbValue value;

	/**
	 * Starts true; in this class only setValid and readProperties change it.
	 */
	private boolean valid = true;

	private boolean showAll;

	private boolean bindColumn;

	private boolean allowMultipleValues;

	private boolean allowTypeIn;

	private boolean referedBy;

	private String nextLevel;

	private int pType;

	private String userFormat;

	private Vector values = new Vector();

	private Vector texts = new Vector();

	private Vector selectedValues = new Vector();

	/** The text laid out for the field, else the text of its value. */
	public String getStringValue() {
		String s = super.getStringValue();
		// The laid-out text wins even when it is empty. Only a null text with a set value falls
		// back to formatting, and when both are null the result is null.
		return s != null || value == null ? s : getText(value, null);
	}

	public DbValue getValue() {
		return value;
	}

	public void setValue(DbValue value) {
		this.value = value;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isShowAll() {
		return showAll;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public void setBindColumn(boolean bindColumn) {
		this.bindColumn = bindColumn;
	}

	public void setAllowMultipleValues(boolean allowMultipleValues) {
		this.allowMultipleValues = allowMultipleValues;
	}

	public void setAllowTypeIn(boolean allowTypeIn) {
		this.allowTypeIn = allowTypeIn;
	}

	public void setReferedBy(boolean referedBy) {
		this.referedBy = referedBy;
	}

	public void setNextLevel(String nextLevel) {
		this.nextLevel = nextLevel;
	}

	public void setPType(int pType) {
		this.pType = pType;
	}

	public void setUserFormat(String userFormat) {
		this.userFormat = userFormat;
	}

	public Vector getValues() {
		return values;
	}

	public void addValue(String v) {
		values.addElement(v);
	}

	public Vector getMutiTexts() {
		return texts;
	}

	public void addText(String text) {
		texts.addElement(text);
	}

	/**
	 * Keeps the caller's Vector itself, so later changes to that Vector show through.
	 */
	public void setSelectedValues(Vector selectedValues) {
		this.selectedValues = selectedValues;
	}

	/** The text shown for the value. */
	public String getText(DbValue v, Object record) {
		// record is not used here; a null or SQL-null value gives "".
		return DSOtherField.formatValueToString(this, v);
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		// Six booleans come first, then nextLevel, pType, userFormat and the three vectors;
		// readProperties must keep this exact order.
		output.writeBoolean(valid);
		output.writeBoolean(showAll);
		output.writeBoolean(bindColumn);
		output.writeBoolean(allowMultipleValues);
		output.writeBoolean(allowTypeIn);
		output.writeBoolean(referedBy);
		writeStr(output, nextLevel);
		output.writeInt(pType);
		writeStr(output, userFormat);
		PropertyValue.writeValue(output, values);
		PropertyValue.writeValue(output, texts);
		PropertyValue.writeValue(output, selectedValues);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		valid = input.readBoolean();
		showAll = input.readBoolean();
		bindColumn = input.readBoolean();
		allowMultipleValues = input.readBoolean();
		allowTypeIn = input.readBoolean();
		referedBy = input.readBoolean();
		nextLevel = readStr(input);
		pType = input.readInt();
		userFormat = readStr(input);
		values = (Vector) PropertyValue.readValue(input);
		texts = (Vector) PropertyValue.readValue(input);
		selectedValues = (Vector) PropertyValue.readValue(input);
	}

	protected int propLength() {
		// The 6 is the six booleans at one byte each and the 4 is the int pType; the vectors'
		// sizes come from PropertyValue.valueLength, which pairs with writeValue.
		return super.propLength() + 6 + strLength(nextLevel) + 4 + strLength(userFormat)
			+ PropertyValue.valueLength(values) + PropertyValue.valueLength(texts)
			+ PropertyValue.valueLength(selectedValues);
	}
}
