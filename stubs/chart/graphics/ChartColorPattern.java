// Stands in for the maker's chart library: a plain color fill.
package chart.graphics;

import java.awt.Color;

public class ChartColorPattern extends ChartFillPattern {

	private Color color;

	public ChartColorPattern(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public Color getMainColor() {
		return color;
	}
}
