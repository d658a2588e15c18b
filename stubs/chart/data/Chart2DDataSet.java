// Stands in for the maker's chart library: series of x, y points.
package chart.data;

public class Chart2DDataSet extends ChartDataSet {

	public Chart2DDataSet(int categorySize) {
		super(categorySize);
	}

	public void addSeries(Chart2DDataSeries s) {
		series.add(s);
	}
}
