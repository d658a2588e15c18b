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
 * resolution: the chart (D, its properties I), its coordinate paper (child of type 72, 74 or 75:
 * F and Z), its legend (type 70: J and C) and its labels (type 69: S and B). Without a paper or
 * legend child the paper takes the left three quarters of the chart and the legend the rest.
 */
public class DSChartPropertiesLoader {

	protected DSChartPlatform platform;

	JetChartPropertyValues I;

	Rectangle D, F, J;

	ChartPaperProperties Z;

	ChartLegendProperties C;

	List B = new ArrayList(), S = new ArrayList();

	private int resolution;

	public DSChartPropertiesLoader(DSChartPlatform platform) {
		this.platform = platform;
	}

	void I() {
		resolution = platform.getResolution();
		I = new JetChartPropertyValues(platform);
		D = getObjectBounds(platform);
		F = new Rectangle(0, 0, D.width * 3 / 4, D.height);
		J = new Rectangle(F.width, 0, D.width - F.width, D.height);
		Z = new ChartPaperProperties(null, new ChartAxisProperties(false));
		C = new ChartLegendProperties(null, null);
		B = new ArrayList();
		S = new ArrayList();
		Vector children = platform.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult obj = (JRObjectResult) children.elementAt(i);
			switch (obj.getObjectType()) {
				case 72 :
				case 74 :
				case 75 :
					F = getObjectBounds(obj);
					Z = new ChartPaperProperties((Color) value(obj, "Background"),
						new ChartAxisProperties(Boolean.TRUE.equals(value(obj, "ScrollableChart"))));
					break;
				case 70 :
					J = getObjectBounds(obj);
					C = new ChartLegendProperties((Color) value(obj, "FontColor"),
						(Color) value(obj, "Background"));
					break;
				case 69 :
					Object type = value(obj, "TitleType");
					B.add(new ChartLabelProperties((String) value(obj, "Text"),
						(Color) value(obj, "FontColor"), type == null ? 0 : ((Number) type).intValue()));
					S.add(getObjectBounds(obj));
					break;
				default :
					break;
			}
		}
	}

	private static Object value(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		return p == null ? null : p.getObject();
	}

	/** The resolution the parts were loaded at. */
	public int getResolution() {
		return resolution;
	}

	public ChartPaperProperties getPaperProperties() {
		return Z;
	}

	/**
	 * The bounds of a chart (at 0, 0) or of one of its parts (inside the chart) in pixels at the
	 * result's resolution.
	 */
	public static Rectangle getObjectBounds(JRObjectResult obj) {
		JRVisiableResult v = (JRVisiableResult) obj;
		int res = v.getResolution();
		Rectangle r = new Rectangle(Unit.convertUnitToPixel(v.getX(), res),
			Unit.convertUnitToPixel(v.getY(), res), Unit.convertUnitToPixel(v.getWidth(), res),
			Unit.convertUnitToPixel(v.getHeight(), res));
		if (obj instanceof DSChartPlatform) {
			r.setLocation(0, 0);
		}
		return r;
	}
}
