// Stands in for the maker's chart library: a whole chart, drawn with Java2D.
package chart;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import chart.data.ChartDataSetModel;

/**
 * A chart: its definition, data and properties, and its parts (coordinate paper, legend,
 * labels), each drawn in its own bounds, in the order of their layers.
 */
public class ChartPlatform {

	private ChartDefinition def;

	private ChartDataSetModel model;

	private ChartPropertyValues props;

	private Rectangle bounds = new Rectangle();

	private int res;

	private ChartCoordinatePaper paper;

	/** Parts other than the paper, by ascending layer. */
	private Vector parts = new Vector();

	private Vector layers = new Vector();

	public ChartPlatform(ChartDefinition def, ChartDataSetModel model, ChartPropertyValues props) {
		this.def = def;
		this.model = model;
		this.props = props;
	}

	public ChartDefinition getDefinition() {
		return def;
	}

	public ChartDataSetModel getModel() {
		return model;
	}

	public ChartPropertyValues getProperties() {
		return props;
	}

	public void setBounds(Rectangle r) {
		bounds = new Rectangle(r);
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setRes(int res) {
		this.res = res;
	}

	public boolean isSameRes(int res) {
		return this.res == res;
	}

	public void add(ChartCoordinatePaper paper) {
		this.paper = paper;
	}

	public void add(ChartLegend legend, int layer) {
		addPart(legend, layer);
	}

	public void add(ChartLabel label, int layer) {
		addPart(label, layer);
	}

	private void addPart(ChartComponent part, int layer) {
		int i = 0;
		while (i < layers.size() && ((Integer) layers.elementAt(i)).intValue() <= layer) {
			i++;
		}
		parts.insertElementAt(part, i);
		layers.insertElementAt(new Integer(layer), i);
	}

	public ChartCoordinatePaper getChartCoordinatePaper() {
		return paper;
	}

	/** The paper whose categories scroll. */
	public ChartCoordinatePaper getSimplePaper() {
		return paper;
	}

	/** Shows the part of the categories from info[0] to info[1] (fractions). */
	public void setScrollbarInfo(float[] info) {
		paper.getScrollbar().setRange(info[0], info[1]);
	}

	public void init() {
		paper.init();
	}

	public void locate() {
		paper.locate();
	}

	public void paint(Graphics2D g) {
		paper.paint(g);
		for (int i = 0; i < parts.size(); i++) {
			if (parts.elementAt(i) instanceof ChartLegend && !props.isShowLegend()) {
				continue;
			}
			((ChartComponent) parts.elementAt(i)).paint(g);
		}
	}
}
