// Stands in for the maker's chart library: a flat coordinate paper.
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.properties.ChartPaperProperties;

public class Chart2DPaper extends ChartCoordinatePaper {

	public Chart2DPaper(ChartPlatform platform, ChartPaperProperties props) {
		super(platform, props);
	}
}
