// Stands in for the maker's chart library: what the data set kinds share.
package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Series of values over a list of categories.
 */
public abstract class ChartDataSet {

	protected List series = new ArrayList();

	private int categorySize;

	protected ChartDataSet(int categorySize) {
		this.categorySize = categorySize;
	}

	public int getSeriesSize() {
		return series.size();
	}

	public int getCategorySize() {
		return categorySize;
	}

	public Object getSeries(int index) {
		return series.get(index);
	}

	/** The series labels shown in the legend. */
	public List getFilterLegendSeriesLabels() {
		List labels = new ArrayList();
		for (int i = 0; i < series.size(); i++) {
			labels.add(((ChartDataSeries) series.get(i)).getName());
		}
		return labels;
	}
}
