/*
 * Keeps the DbValue a barcode result encodes, with a plain getter and setter.
 */
package jet.datastream;

import jet.connect.DbValue;

/**
 * A barcode's result: the value it encodes.
 */
public class DSBarcode extends JRVisiableResult {

	private DbValue value;

	public DbValue getValue() {
		return value;
	}

	public void setValue(DbValue value) {
		this.value = value;
	}
}
