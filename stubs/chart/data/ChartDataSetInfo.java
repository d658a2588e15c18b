// Stands in for the maker's chart library: the type and value axis of a data set.
package chart.data;

/**
 * The chart type of a data set and the value axis it is drawn against (0 the first, 1 the
 * second).
 */
public class ChartDataSetInfo {

	private int chartType;

	private int axisInfo;

	public ChartDataSetInfo(int chartType) {
		this(chartType, 0);
	}

	public ChartDataSetInfo(int chartType, int axisInfo) {
		this.chartType = chartType;
		this.axisInfo = axisInfo;
	}

	public int getChartType() {
		return chartType;
	}

	public int getAxisInfo() {
		return axisInfo;
	}
}
