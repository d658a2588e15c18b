/*
 * Field result that also keeps a previous DbValue; it adds nothing to how DSField is written.
 */
package jet.datastream;

import jet.connect.DbValue;

/**
 * A system field's result (page number, date, ...), with the value it had when made.
 */
public class DSSystemField extends DSField {

	private DbValue previousValue;

	public DbValue getPreviousValue() {
		return previousValue;
	}

	public void setPreviousValue(DbValue previousValue) {
		this.previousValue = previousValue;
	}
}
