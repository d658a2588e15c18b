// Stands in for the maker's chart library: a series of x, y points.
package chart.data;

public class Chart2DDataSeries extends ChartDataSeries {

	private Number[] xs, ys;

	public Chart2DDataSeries(String name, Number[] xs, Number[] ys) {
		super(name);
		this.xs = xs;
		this.ys = ys;
	}

	public Number getX(int i) {
		return at(xs, i);
	}

	public Number getY(int i) {
		return at(ys, i);
	}
}
