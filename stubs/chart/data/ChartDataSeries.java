// Stands in for the maker's chart library: what the series kinds share.
package chart.data;

/**
 * A named series; its values are numbers, null where missing.
 */
public abstract class ChartDataSeries {

	private String name;

	protected ChartDataSeries(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	static Number at(Number[] values, int index) {
		return index < values.length ? values[index] : null;
	}
}
