// Stands in for the maker's chart library: the HTML image map of a drawn chart.
package chart.util;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;

/**
 * Describes an HTML area for each column, bar, point or slice of a laid out chart: the
 * coordinates of its shape in the chart's pixels, its category and series, and a link made of
 * the given prefix and the category and series values under the given parameter names.
 */
public class ChartHtmlMapExport {

	private ChartPlatform platform;

	private List resultMap = new ArrayList();

	public ChartHtmlMapExport(ChartPlatform platform) {
		this.platform = platform;
	}

	public void exportHTML(String linkPrefix, String xHyperLink, String zHyperLink) {
		resultMap.clear();
		ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
		List cats = platform.getModel().getCategoryNames();
		List series = platform.getModel().getSeriesNames();
		for (int i = 0; i < paper.getItems().size(); i++) {
			ChartCoordinatePaper.Item it = (ChartCoordinatePaper.Item) paper.getItems().get(i);
			String cat = String.valueOf(cats.get(it.category));
			String ser = it.series < series.size() ? String.valueOf(series.get(it.series)) : null;
			Map area = new HashMap();
			area.put("xValue", cat);
			if (ser != null) {
				area.put("zValue", ser);
			}
			area.put("title", cat + (ser == null ? "" : ", " + ser) + ": " + it.value);
			if (it.shape instanceof Rectangle2D) {
				Rectangle2D r = (Rectangle2D) it.shape;
				area.put("shape", "rect");
				area.put("coords", Math.round(r.getMinX()) + "," + Math.round(r.getMinY()) + ","
					+ Math.round(r.getMaxX()) + "," + Math.round(r.getMaxY()));
			} else {
				area.put("shape", "poly");
				area.put("coords", points(it.shape));
			}
			if (linkPrefix != null && linkPrefix.length() > 0) {
				StringBuffer href = new StringBuffer(linkPrefix);
				if (xHyperLink != null && xHyperLink.length() > 0) {
					href.append(href.indexOf("?") < 0 ? '?' : '&').append(xHyperLink).append('=')
						.append(encode(cat));
				}
				if (zHyperLink != null && zHyperLink.length() > 0 && ser != null) {
					href.append(href.indexOf("?") < 0 ? '?' : '&').append(zHyperLink).append('=')
						.append(encode(ser));
				}
				area.put("hyperLink", href.toString());
			}
			resultMap.add(area);
		}
	}

	/**
	 * The areas written, one map each: "shape" and "coords" of the area, "title", the category
	 * "xValue", the series "zValue" (absent for a chart without series) and the "hyperLink".
	 */
	public List getResultMap() {
		return resultMap;
	}

	private static String points(Shape shape) {
		StringBuffer sb = new StringBuffer();
		double[] c = new double[6];
		for (PathIterator p = shape.getPathIterator(null, 1.0); !p.isDone(); p.next()) {
			if (p.currentSegment(c) != PathIterator.SEG_CLOSE) {
				sb.append(sb.length() == 0 ? "" : ",").append(Math.round(c[0])).append(',')
					.append(Math.round(c[1]));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
