/*
 * Reads the border values once in the constructor, converting width and radius from report units
 * to pixels at the given resolution, and keeps them in a BorderProperties; drawBorder then strokes
 * a shape with those values. The joint and radius are only held for callers through
 * getBorderProperties, since drawBorder strokes whatever shape it is given.
 */
package jet.export.util;

import guitools.toolkit.Unit;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import jet.datastream.JRVisiableResult;

/**
 * Draws the border of an object onto a graphics: the object's "BorderJoint" (0 square,
 * 1 round), its top border ("TopLine" style, "border-top-width" in units, "border-top-color")
 * for every side, and "BorderJointRadius" (units) for round corners.
 */
public class DrawBorderAdapter {

	private BorderProperties properties;

	public DrawBorderAdapter(JRVisiableResult object, int resolution) {
		properties = new BorderProperties(CCUtil.getIntPropertyByName(object, "BorderJoint"),
				Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(object, "border-top-width"), resolution),
				Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(object, "BorderJointRadius"), resolution),
				CCUtil.getColorPropertyByName(object, "border-top-color"),
				CCUtil.getIntPropertyByName(object, "TopLine"));
	}

	public BorderProperties getBorderProperties() {
		return properties;
	}

	/**
	 * Strokes the shape's outline inside it with the border; style 2 (dashed) and 3 (dotted) draw
	 * broken lines. Nothing is drawn without a style, width or color.
	 */
	public void drawBorder(Graphics g, RectangularShape shape) {
		int w = properties.getBorderWidth();
		// Missing properties read as 0 or null, so an object without border properties draws
		// nothing.
		if (properties.getStyle() == 0 || w <= 0 || properties.getColor() == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		// Dash lengths scale with the width: width 2 dashed gives 6 on and 4 off; any other
		// nonzero style draws solid.
		float[] dash = properties.getStyle() == 2 ? new float[] {3 * w, 2 * w}
				: properties.getStyle() == 3 ? new float[] {w, w} : null;
		// Stroke and color are set on the given graphics and stay set after the call.
		g2.setStroke(new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, dash, 0f));
		g2.setColor(properties.getColor());
		// Cloning keeps the shape's kind, such as a rounded rectangle, while only its frame
		// changes.
		RectangularShape inner = (RectangularShape) shape.clone();
		// The stroke is centred on the outline, so insetting by half the width keeps the whole
		// line inside: a 100 wide shape with width 4 is stroked on a frame 2 in and 96 wide.
		inner.setFrame(shape.getX() + w / 2.0, shape.getY() + w / 2.0, shape.getWidth() - w, shape.getHeight() - w);
		g2.draw((Shape) inner);
	}
}
