// Stands in for the maker's chart library: series of one value per category.
package chart.data;

public class Chart1DDataSet extends ChartDataSet {

	public Chart1DDataSet(int categorySize) {
		super(categorySize);
	}

	public void addSeries(Chart1DDataSeries s) {
		series.add(s);
	}

	/** Sum of the absolute values of all series at the category. */
	public double getAbsoluteValueSumOfCategory(int category) {
		double sum = 0;
		for (int i = 0; i < series.size(); i++) {
			Number n = ((Chart1DDataSeries) series.get(i)).getValue(category);
			if (n != null) {
				sum += Math.abs(n.doubleValue());
			}
		}
		return sum;
	}
}
