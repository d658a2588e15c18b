/*
 * Adds an aggregation function to a view element and reports the element as a measure.
 */
package jet.universe.businesslogic;

import jet.controls.JetString;

/**
 * A measure of a business logic view: an element summarized by aggFunction.
 */
public class MeasureInfo extends DataElementInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * "Sum" until set.
	 */
	public JetString aggFunction = new JetString(this, "AggFunction", "Sum");

	public String getAggFunction() {
		return aggFunction.get();
	}

	public int getElementType() {
		return 4;
	}
}
