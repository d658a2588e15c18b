// Stands in for the maker's chart library: the properties of a whole chart.
package chart;

import java.awt.Color;

import chart.graphics.ChartFillPattern;

/**
 * Properties of a whole chart: whether it shows its legend and how its series are filled.
 */
public class ChartPropertyValues {

	/** Series colors used where no fill is given, as RGB. */
	public static final int[] DEFAULTCOLORS = {0x3366cc, 0xdc3912, 0xff9900, 0x109618, 0x990099,
		0x0099c6, 0xdd4477, 0x66aa00};

	public static final int COLORLENGTH = DEFAULTCOLORS.length;

	private boolean showLegend = true;

	private ChartFillPattern[] seriesPatterns;

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void setSeriesPatterns(ChartFillPattern[] seriesPatterns) {
		this.seriesPatterns = seriesPatterns;
	}

	/** Color of the series (or pie slice) at the index. */
	public Color getSeriesColor(int index) {
		if (seriesPatterns != null && seriesPatterns.length > 0) {
			ChartFillPattern p = seriesPatterns[index % seriesPatterns.length];
			if (p != null && p.getMainColor() != null) {
				return p.getMainColor();
			}
		}
		return new Color(DEFAULTCOLORS[index % COLORLENGTH]);
	}
}
