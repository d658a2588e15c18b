// Stands in for the maker's chart library: a gradient fill.
package chart.graphics;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * A gradient from a start to an end color, between two points given as fractions of the part.
 */
public class ChartGradientPattern extends ChartFillPattern {

	private int pattern;

	private ChartColorPattern startColor, endColor;

	private Point2D.Float startPoint, endPoint;

	public ChartGradientPattern(int pattern, Color start, Color end, Point2D.Float startPoint,
		Point2D.Float endPoint) {
		this.pattern = pattern;
		this.startColor = new ChartColorPattern(start);
		this.endColor = new ChartColorPattern(end);
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public int getPattern() {
		return pattern;
	}

	public ChartColorPattern getStartColor() {
		return startColor;
	}

	public ChartColorPattern getEndColor() {
		return endColor;
	}

	public Point2D.Float getStartPoint() {
		return startPoint;
	}

	public Point2D.Float getEndPoint() {
		return endPoint;
	}

	public Color getMainColor() {
		return startColor.getColor();
	}
}
