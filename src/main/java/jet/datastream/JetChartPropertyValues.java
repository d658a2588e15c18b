/*
 * Turns a chart result's "PatternList" property into series fills. The constructor hands the list
 * to mapPatterns and passes the resulting array to the chart's property values. With no list, or a
 * value that is not a Vector, the inherited defaults stay.
 */
package jet.datastream;

import java.awt.Color;
import java.util.Vector;

import chart.ChartPropertyValues;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;

import jet.util.Propertiable;

/**
 * The properties of a whole chart read from its result: the series fills come from its
 * "PatternList" property.
 */
public class JetChartPropertyValues extends ChartPropertyValues {

	public JetChartPropertyValues(JRObjectResult chart) {
		Propertiable p = chart.getPropertyByName("PatternList");
		if (p != null && p.getObject() instanceof Vector) {
			setSeriesPatterns(mapPatterns((Vector) p.getObject()));
		}
	}

	/**
	 * Fills for the entries of a pattern list: a fill stays as it is; a color, an RGB number or
	 * a color string ("#rrggbb") gives a plain color fill; anything else no fill.
	 */
	public static ChartFillPattern[] mapPatterns(Vector patterns) {
		// The array has the list's length, so fill i belongs to series i; an entry of an unknown
		// type stays null.
		ChartFillPattern[] fills = new ChartFillPattern[patterns.size()];
		for (int i = 0; i < fills.length; i++) {
			Object o = patterns.elementAt(i);
			if (o instanceof ChartFillPattern) {
				fills[i] = (ChartFillPattern) o;
			} else if (o instanceof Color) {
				fills[i] = new ChartColorPattern((Color) o);
			} else if (o instanceof Number) {
				// The int is read as 0xRRGGBB and alpha is dropped, so 0xFF0000 gives opaque red.
				fills[i] = new ChartColorPattern(new Color(((Number) o).intValue()));
			} else if (o instanceof String) {
				try {
					fills[i] = new ChartColorPattern(Color.decode((String) o));
				}
				catch (NumberFormatException e) {
					fills[i] = null;
				}
			}
		}
		return fills;
	}
}
