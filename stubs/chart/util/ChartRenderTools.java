// Stands in for the maker's chart library: keys and conversions of the chart applet's data.
package chart.util;

import java.awt.Color;

/**
 * Keys of the map of chart properties handed to the chart applet, and color conversion.
 */
public class ChartRenderTools {

	public static final String CategoryKey = "Categories";

	public static final String SeriesKey = "Series";

	public static final String ValueKey = "Values";

	public static final String labelKey = "Labels";

	public static final String legendKey = "Legend";

	public static final String paperKey = "Paper";

	public static final String lineNodeKey = "LineNodes";

	/** The color as "#rrggbb". */
	public static String mapColorToString(Color c) {
		String hex = Integer.toHexString(c.getRGB() & 0xffffff);
		return "#000000".substring(0, 7 - hex.length()) + hex;
	}
}
