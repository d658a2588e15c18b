package jet.datastream;

import jet.connect.DbValue;

/**
 * A barcode's result: the value it encodes, or the text when it has no value.
 */
public class DSBarcode extends JRVisiableResult {

	private DbValue value;

	private String stringValue;

	public DbValue getValue() {
		return value;
	}

	public void setValue(DbValue value) {
		this.value = value;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}
}
