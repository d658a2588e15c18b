/*
 * load() reads a DSChartPlatform's resolution, chart properties and bounds, then scans its
 * children by object type to replace the default paper and legend and to collect labels in child
 * order. The results sit in package fields read after load(), so load() must run first. Each call
 * rebuilds every field, so repeated loads don't pile up labels.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import chart.properties.ChartAxisProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartPaperProperties;

import jet.util.Propertiable;

/**
 * Loads the parts of a chart result for drawing, with their bounds in pixels at the result's
 * resolution: the chart (chartBounds, chartProperties), its coordinate paper (child of type 72,
 * 74 or 75: paperBounds, paperProperties), its legend (type 70: legendBounds, legendProperties)
 * and its labels (type 69: labelBounds, labelProperties). Without a paper or legend child the
 * paper takes the left three quarters of the chart and the legend the rest.
 */
public class DSChartPropertiesLoader {

	protected DSChartPlatform platform;

	JetChartPropertyValues chartProperties;

	Rectangle chartBounds, paperBounds, legendBounds;

	ChartPaperProperties paperProperties;

	ChartLegendProperties legendProperties;

	List labelProperties = new ArrayList(), labelBounds = new ArrayList();

	private int resolution;

	public DSChartPropertiesLoader(DSChartPlatform platform) {
		this.platform = platform;
	}

	void load() {
		resolution = platform.getResolution();
		chartProperties = new JetChartPropertyValues(platform);
		chartBounds = getObjectBounds(platform);
		// A 401 by 300 pixel chart gets a paper of 401*3/4 = 300 by 300 at 0,0 and a legend of 101
		// by 300 at x 300, so the two always fill the width.
		paperBounds = new Rectangle(0, 0, chartBounds.width * 3 / 4, chartBounds.height);
		legendBounds = new Rectangle(paperBounds.width, 0, chartBounds.width - paperBounds.width,
			chartBounds.height);
		paperProperties = new ChartPaperProperties(null, new ChartAxisProperties(false));
		legendProperties = new ChartLegendProperties(null, null);
		labelProperties = new ArrayList();
		labelBounds = new ArrayList();
		Vector children = platform.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult obj = (JRObjectResult) children.elementAt(i);
			switch (obj.getObjectType()) {
				case 72 :
				case 74 :
				case 75 :
					paperBounds = getObjectBounds(obj);
					paperProperties = new ChartPaperProperties((Color) value(obj, "Background"),
						new ChartAxisProperties(Boolean.TRUE.equals(value(obj, "ScrollableChart"))));
					break;
				case 70 :
					legendBounds = getObjectBounds(obj);
					legendProperties = new ChartLegendProperties((Color) value(obj, "FontColor"),
						(Color) value(obj, "Background"));
					break;
				case 69 :
					Object type = value(obj, "TitleType");
					labelProperties.add(new ChartLabelProperties((String) value(obj, "Text"),
						(Color) value(obj, "FontColor"), type == null ? 0 : ((Number) type).intValue()));
					labelBounds.add(getObjectBounds(obj));
					break;
				default :
					break;
			}
		}
	}

	private static Object value(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		// Null both when the property is missing and when it holds null, so callers can't tell the
		// two apart.
		return p == null ? null : p.getObject();
	}

	/** The resolution the parts were loaded at. */
	public int getResolution() {
		return resolution;
	}

	public ChartPaperProperties getPaperProperties() {
		return paperProperties;
	}

	/**
	 * The bounds of a chart (at 0, 0) or of one of its parts (inside the chart) in pixels at the
	 * result's resolution.
	 */
	public static Rectangle getObjectBounds(JRObjectResult obj) {
		// Every result passed in must be a JRVisiableResult or the cast throws ClassCastException.
		JRVisiableResult v = (JRVisiableResult) obj;
		// Each object converts at its own resolution, not the one load() recorded.
		int res = v.getResolution();
		Rectangle r = new Rectangle(Unit.convertUnitToPixel(v.getX(), res),
			Unit.convertUnitToPixel(v.getY(), res), Unit.convertUnitToPixel(v.getWidth(), res),
			Unit.convertUnitToPixel(v.getHeight(), res));
		if (obj instanceof DSChartPlatform) {
			// The chart itself is placed at 0,0 so it is drawn from its own origin.
			r.setLocation(0, 0);
		}
		return r;
	}
}
