// Stands in for the maker's chart library: a text label of a chart.
package chart;

import java.awt.Color;
import java.awt.Graphics2D;

import chart.properties.ChartLabelProperties;

/**
 * A title of the chart or of an axis, drawn centered in its bounds.
 */
public class ChartLabel extends ChartComponent {

	private ChartLabelProperties props;

	private int titleType;

	public ChartLabel(ChartLabelProperties props) {
		this.props = props;
	}

	public void setTitleType(int titleType) {
		this.titleType = titleType;
	}

	public void paint(Graphics2D g) {
		if (props.getText() == null) {
			return;
		}
		g.setColor(props.getColor() == null ? Color.black : props.getColor());
		int y = bounds.y + (bounds.height + g.getFontMetrics().getAscent()) / 2;
		drawCentered(g, props.getText(), bounds.x + bounds.width / 2, y, bounds.width);
	}
}
