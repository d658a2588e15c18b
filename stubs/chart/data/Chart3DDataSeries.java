// Stands in for the maker's chart library: a series of x, y, z points.
package chart.data;

public class Chart3DDataSeries extends Chart2DDataSeries {

	private Number[] zs;

	public Chart3DDataSeries(String name, Number[] xs, Number[] ys, Number[] zs) {
		super(name, xs, ys);
		this.zs = zs;
	}

	public Number getZ(int i) {
		return at(zs, i);
	}
}
