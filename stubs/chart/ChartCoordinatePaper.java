// Stands in for the maker's chart library: the area where a chart's data is drawn.
package chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import chart.data.Chart1DDataSeries;
import chart.data.Chart2DDataSeries;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.properties.ChartPaperProperties;

/**
 * Lays out and draws a chart's data in its bounds: columns or bars (clustered, stacked or
 * stacked to 100%), lines, areas and points against a value axis from the lowest to the highest
 * value (0 included), or the slices of a pie of the first series. Every shape drawn is kept as
 * an item with its category, series and value.
 */
public abstract class ChartCoordinatePaper extends ChartComponent {

	/** A shape drawn for a value: its category, series and value. */
	public static class Item {

		public Shape shape;

		public int category, series;

		public Number value;

		/** Primary chart type of the data set drawn. */
		int prim;

		Item(Shape shape, int prim, int category, int series, Number value) {
			this.shape = shape;
			this.prim = prim;
			this.category = category;
			this.series = series;
			this.value = value;
		}
	}

	protected ChartPlatform platform;

	protected ChartPaperProperties props;

	private ChartScrollbar scrollbar = new ChartScrollbar();

	private List items = new ArrayList();

	private Rectangle plot = new Rectangle();

	private int first, last;

	private double min, max;

	protected ChartCoordinatePaper(ChartPlatform platform, ChartPaperProperties props) {
		this.platform = platform;
		this.props = props;
	}

	public ChartScrollbar getScrollbar() {
		return scrollbar;
	}

	/** The shapes laid out, in drawing order. */
	public List getItems() {
		return items;
	}

	/** Finds the categories shown and the range of the value axis. */
	public void init() {
		int n = platform.getModel().getCategoryNames().size();
		if (scrollbar.isLocate()) {
			scrollbar.setRange(0f, 1f);
		}
		first = Math.max(0, (int) Math.floor(scrollbar.getStart() * n));
		last = Math.max(first, Math.min(n, (int) Math.ceil(scrollbar.getEnd() * n)));
		min = 0;
		max = 0;
		List sets = platform.getModel().getChartDataSets();
		for (int m = 0; m < sets.size(); m++) {
			ChartDataSet set = (ChartDataSet) sets.get(m);
			int sub = ChartTypeInfo.getSubType(type(m));
			for (int i = first; i < last; i++) {
				double pos = 0, neg = 0;
				for (int s = 0; s < set.getSeriesSize(); s++) {
					double v = value(set, s, i, m);
					if (sub == 0 || sub == 0x100) {
						if (v > 0) pos += v; else neg += v;
					} else {
						pos = Math.max(pos, v);
						neg = Math.min(neg, v);
					}
				}
				max = Math.max(max, pos);
				min = Math.min(min, neg);
			}
		}
		if (max == min) {
			max = min + 1;
		}
	}

	private int type(int m) {
		return platform.getDefinition().getChartDataSetInfos()[m].getChartType();
	}

	/** The value drawn for series s at category i: 0 when missing, a share when stacked to 100%. */
	private double value(ChartDataSet set, int s, int i, int m) {
		Object series = set.getSeries(s);
		Number n = series instanceof Chart1DDataSeries ? ((Chart1DDataSeries) series).getValue(i)
			: ((Chart2DDataSeries) series).getY(i);
		double v = n == null ? 0 : n.doubleValue();
		if (ChartTypeInfo.getSubType(type(m)) == 0x100 && set instanceof chart.data.Chart1DDataSet) {
			double sum = ((chart.data.Chart1DDataSet) set).getAbsoluteValueSumOfCategory(i);
			v = sum == 0 ? 0 : v / sum;
		}
		return v;
	}

	private Number number(ChartDataSet set, int s, int i) {
		Object series = set.getSeries(s);
		return series instanceof Chart1DDataSeries ? ((Chart1DDataSeries) series).getValue(i)
			: ((Chart2DDataSeries) series).getY(i);
	}

	/** Lays out the shapes of every data set. */
	public void locate() {
		items.clear();
		plot = new Rectangle(bounds.x + 40, bounds.y + 10, Math.max(1, bounds.width - 50),
			Math.max(1, bounds.height - 30));
		List sets = platform.getModel().getChartDataSets();
		int colorBase = 0;
		for (int m = 0; m < sets.size(); m++) {
			ChartDataSet set = (ChartDataSet) sets.get(m);
			int prim = ChartTypeInfo.getPrimType(type(m));
			if (prim == 4) {
				locatePie(set, m);
			} else {
				locateSeries(set, m, prim, colorBase);
			}
			colorBase += set.getSeriesSize();
		}
	}

	private void locatePie(ChartDataSet set, int m) {
		if (set.getSeriesSize() == 0) {
			return;
		}
		double total = 0;
		for (int i = first; i < last; i++) {
			total += Math.abs(value(set, 0, i, m));
		}
		int d = Math.max(1, Math.min(bounds.width, bounds.height) - 20);
		double angle = 90;
		for (int i = first; i < last && total > 0; i++) {
			double extent = 360 * Math.abs(value(set, 0, i, m)) / total;
			items.add(new Item(new Arc2D.Double(bounds.x + (bounds.width - d) / 2,
				bounds.y + (bounds.height - d) / 2, d, d, angle, -extent, Arc2D.PIE), 4, i, 0,
				number(set, 0, i)));
			angle -= extent;
		}
	}

	private void locateSeries(ChartDataSet set, int m, int prim, int colorBase) {
		int ns = set.getSeriesSize();
		int shown = Math.max(1, last - first);
		boolean horizontal = prim == 1;
		boolean stacked = ChartTypeInfo.getSubType(type(m)) == 0
			|| ChartTypeInfo.getSubType(type(m)) == 0x100;
		double band = (horizontal ? plot.height : plot.width) / (double) shown;
		for (int i = first; i < last; i++) {
			double start = (horizontal ? plot.y : plot.x) + (i - first) * band;
			double pos = 0, neg = 0;
			for (int s = 0; s < ns; s++) {
				if (number(set, s, i) == null) {
					continue;
				}
				double v = value(set, s, i, m);
				Shape shape;
				if (prim == 0 || prim == 1 || prim == 5 || prim == 6 || prim == 7) {
					double w = stacked ? band * 0.8 : band * 0.8 / ns;
					double at = start + band * 0.1 + (stacked ? 0 : s * w);
					double from = stacked ? (v >= 0 ? pos : neg) : 0;
					double to = from + v;
					if (stacked) {
						if (v >= 0) pos = to; else neg = to;
					}
					double a = scale(Math.max(from, to), horizontal), b = scale(Math.min(from, to), horizontal);
					shape = horizontal ? new Rectangle2D.Double(b, at, a - b, w)
						: new Rectangle2D.Double(at, a, w, b - a);
				} else {
					double c = start + band / 2;
					double y = scale(v, false);
					shape = new Rectangle2D.Double(c - 3, y - 3, 6, 6);
				}
				items.add(new Item(shape, prim, i, colorBase + s, number(set, s, i)));
			}
		}
	}

	/** The pixel of a value on the value axis: a y going up, or an x going right. */
	private double scale(double v, boolean horizontal) {
		return horizontal ? plot.x + plot.width * (v - min) / (max - min)
			: plot.y + plot.height * (max - v) / (max - min);
	}

	public void paint(Graphics2D g) {
		if (props != null && props.getBackground() != null) {
			g.setColor(props.getBackground());
			g.fill(bounds);
		}
		if (ChartTypeInfo.getPrimType(type(0)) != 4) {
			g.setColor(Color.darkGray);
			g.drawLine(plot.x, plot.y, plot.x, plot.y + plot.height);
			int zero = (int) Math.round(scale(0, false));
			g.drawLine(plot.x, zero, plot.x + plot.width, zero);
			g.drawString(format(max), bounds.x + 2, plot.y + g.getFontMetrics().getAscent() / 2);
			g.drawString(format(min), bounds.x + 2, plot.y + plot.height);
			List names = platform.getModel().getCategoryNames();
			double band = plot.width / (double) Math.max(1, last - first);
			for (int i = first; i < last; i++) {
				drawCentered(g, String.valueOf(names.get(i)),
					(int) (plot.x + (i - first + 0.5) * band), plot.y + plot.height + 15, (int) band);
			}
		}
		for (int k = 0; k < items.size(); k++) {
			Item it = (Item) items.get(k);
			Color c = platform.getProperties().getSeriesColor(it.prim == 4 ? it.category : it.series);
			if (it.prim == 2 || it.prim == 3 || it.prim >= 8) {
				g.setColor(c);
				for (int j = k - 1; j >= 0 && it.prim < 8; j--) {
					Item o = (Item) items.get(j);
					if (o.series == it.series) {
						Rectangle2D a = o.shape.getBounds2D(), b = it.shape.getBounds2D();
						g.setStroke(new BasicStroke(2f));
						g.drawLine((int) a.getCenterX(), (int) a.getCenterY(), (int) b.getCenterX(),
							(int) b.getCenterY());
						break;
					}
				}
				g.fill(it.shape);
			} else {
				paintShape(g, it.shape, c);
			}
		}
	}

	/** Draws a column, bar or slice. */
	protected void paintShape(Graphics2D g, Shape shape, Color c) {
		g.setColor(c);
		g.fill(shape);
		g.setColor(c.darker());
		g.draw(shape);
	}

	private static String format(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf((float) v);
	}
}
