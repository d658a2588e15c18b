// Stands in for the maker's chart library: a coordinate paper drawn with depth.
package chart.chart3d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.properties.ChartPaperProperties;

/**
 * Draws each column, bar or slice over a darker copy shifted up and right, which gives it depth.
 */
public class Chart3DPaper extends ChartCoordinatePaper {

	private static final int DEPTH = 6;

	public Chart3DPaper(ChartPlatform platform, ChartPaperProperties props) {
		super(platform, props);
	}

	protected void paintShape(Graphics2D g, Shape shape, Color c) {
		g.setColor(c.darker().darker());
		g.fill(AffineTransform.getTranslateInstance(DEPTH, -DEPTH).createTransformedShape(shape));
		super.paintShape(g, shape, c);
	}
}
