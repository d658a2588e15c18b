/*
 * Turns a report line style number into a CSS border-style word at construction, keeping width and
 * color as given.
 */
package jet.export.util;

import java.awt.Color;

/**
 * A border line: width in pixels, color and CSS style.
 */
public class ExpLineStyle {

	/**
	 * CSS border styles by the line style number of the report (none, solid, dash, dot,
	 * dash-dot, double); number 0 draws no line.
	 */
	public static final String[] borderStyle = {"none", "solid", "dashed", "dotted", "dashed", "double"};

	private int lineWidth;

	private Color color;

	private String lineStyle;

	/** A line of the style number (out of range counts as 0). */
	public ExpLineStyle(int lineWidth, Color color, int style) {
		this.lineWidth = lineWidth;
		this.color = color;
		// Style 4 maps to dashed like style 2, while 7 or -1 fall back to none.
		this.lineStyle = borderStyle[style >= 0 && style < borderStyle.length ? style : 0];
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public Color getColor() {
		return color;
	}

	/** One of the borderStyle strings itself. */
	public String getLineStyle() {
		return lineStyle;
	}
}
