/*
 * Records, as a serializable pair, which column supplies a parameter's values and which columns
 * label them.
 */
package jet.parameter.definition;

import java.io.Serializable;
import java.util.Vector;

/**
 * The columns a parameter's value list comes from: the column giving the values, and the columns
 * shown for them (none: the values themselves).
 */
public class BindColumn implements Serializable {
	/**
	 * A fixed id keeps stored forms readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String valueColumn;
	private Vector displayColumns;

	public BindColumn(String valueColumn, Vector displayColumns) {
		this.valueColumn = valueColumn;
		this.displayColumns = displayColumns;
	}

	public String getValueColumn() {
		return valueColumn;
	}

	public Vector getDisplayColumns() {
		return displayColumns;
	}
}
