// Stands in for the maker's chart library: the properties of a chart's coordinate paper.
package chart.properties;

import java.awt.Color;

/**
 * The paper's background (null for none) and its category axis.
 */
public class ChartPaperProperties {

	private Color background;

	private ChartAxisProperties axisX;

	public ChartPaperProperties(Color background, ChartAxisProperties axisX) {
		this.background = background;
		this.axisX = axisX;
	}

	public Color getBackground() {
		return background;
	}

	public ChartAxisProperties getAxisXProperties() {
		return axisX;
	}
}
