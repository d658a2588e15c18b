// Stands in for the maker's chart library: the properties of a chart's text label.
package chart.properties;

import java.awt.Color;

/**
 * A label's text, color and kind of title (0 the chart's title, 1 the category axis', 2 the
 * value axis').
 */
public class ChartLabelProperties {

	private String text;

	private Color color;

	private int titleType;

	public ChartLabelProperties(String text, Color color, int titleType) {
		this.text = text;
		this.color = color;
		this.titleType = titleType;
	}

	public String getText() {
		return text;
	}

	public Color getColor() {
		return color;
	}

	public int getTitleType() {
		return titleType;
	}
}
