// Stands in for the maker's chart library: the properties of a chart axis.
package chart.properties;

/**
 * Whether the axis shows a scrolled part of its categories.
 */
public class ChartAxisProperties {

	private boolean scrollableChart;

	public ChartAxisProperties(boolean scrollableChart) {
		this.scrollableChart = scrollableChart;
	}

	public boolean getScrollableChart() {
		return scrollableChart;
	}
}
