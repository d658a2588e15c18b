// Stands in for the maker's chart library: a chart's legend.
package chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

import chart.data.ChartTypeInfo;
import chart.properties.ChartLegendProperties;

/**
 * One line per series (per category for a pie): a swatch of its color and its name.
 */
public class ChartLegend extends ChartComponent {

	private ChartPlatform platform;

	private ChartLegendProperties props;

	public ChartLegend(ChartPlatform platform, ChartLegendProperties props) {
		this.platform = platform;
		this.props = props;
	}

	/** The names listed, in color order. */
	public List getEntries() {
		int type = platform.getDefinition().getChartDataSetInfos()[0].getChartType();
		return ChartTypeInfo.getPrimType(type) == 4 ? platform.getModel().getCategoryNames()
			: platform.getModel().getSeriesNames();
	}

	public void paint(Graphics2D g) {
		if (props != null && props.getBackground() != null) {
			g.setColor(props.getBackground());
			g.fill(bounds);
		}
		List entries = getEntries();
		int line = g.getFontMetrics().getHeight() + 2;
		int sw = Math.max(4, line - 6);
		for (int i = 0; i < entries.size(); i++) {
			int y = bounds.y + 4 + i * line;
			if (y + line > bounds.y + bounds.height) {
				break;
			}
			g.setColor(platform.getProperties().getSeriesColor(i));
			g.fillRect(bounds.x + 4, y + (line - sw) / 2, sw, sw);
			g.setColor(props == null || props.getTextColor() == null ? Color.black
				: props.getTextColor());
			g.drawString(String.valueOf(entries.get(i)), bounds.x + 8 + sw,
				y + g.getFontMetrics().getAscent());
		}
	}
}
