// Stands in for the maker's chart library: series of x, y, z points.
package chart.data;

public class Chart3DDataSet extends ChartDataSet {

	public Chart3DDataSet(int categorySize) {
		super(categorySize);
	}

	public void addSeries(Chart3DDataSeries s) {
		series.add(s);
	}
}
