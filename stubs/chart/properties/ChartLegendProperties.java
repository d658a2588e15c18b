// Stands in for the maker's chart library: the properties of a chart's legend.
package chart.properties;

import java.awt.Color;

/**
 * The legend's text color and background (null for none).
 */
public class ChartLegendProperties {

	private Color textColor, background;

	public ChartLegendProperties(Color textColor, Color background) {
		this.textColor = textColor;
		this.background = background;
	}

	public Color getTextColor() {
		return textColor;
	}

	public Color getBackground() {
		return background;
	}
}
