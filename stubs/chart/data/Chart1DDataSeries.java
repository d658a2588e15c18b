// Stands in for the maker's chart library: a series of one value per category.
package chart.data;

public class Chart1DDataSeries extends ChartDataSeries {

	private Number[] values;

	public Chart1DDataSeries(String name, Number[] values) {
		super(name);
		this.values = values;
	}

	public Number getValue(int category) {
		return at(values, category);
	}
}
