// Stands in for the maker's chart library: a hatched fill.
package chart.graphics;

import java.awt.Color;

/**
 * A texture (by number) drawn in a foreground color on a background color.
 */
public class ChartTexturePattern extends ChartFillPattern {

	private int pattern;

	private ChartColorPattern foreground, background;

	public ChartTexturePattern(int pattern, Color foreground, Color background) {
		this.pattern = pattern;
		this.foreground = new ChartColorPattern(foreground);
		this.background = new ChartColorPattern(background);
	}

	public int getPattern() {
		return pattern;
	}

	public ChartColorPattern getForeground() {
		return foreground;
	}

	public ChartColorPattern getBackground() {
		return background;
	}

	public Color getMainColor() {
		return foreground.getColor();
	}
}
