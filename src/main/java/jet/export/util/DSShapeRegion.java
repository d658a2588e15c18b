/*
 * Reads the shape's position and size properties on each call; missing properties read as 0.
 */
package jet.export.util;

import java.awt.Rectangle;

import jet.datastream.DSShape;

/**
 * The region of a shape from its "X", "Y", "Width" and "Height" properties, in report units. A
 * line's width or height is negative when it runs left or up.
 */
public class DSShapeRegion {

	/** Positions relative to the shape's parent. */
	public static final int RelativePosition = 0;

	private DSShape shape;

	/** @param mode where positions are taken from; RelativePosition is the only one */
	public DSShapeRegion(DSShape shape, int mode) {
		this.shape = shape;
	}

	/** The region, or null when the shape has no size. */
	public Rectangle getShapeRegion() {
		int w = CCUtil.getIntPropertyByName(shape, "Width");
		int h = CCUtil.getIntPropertyByName(shape, "Height");
		// Only both sizes 0 give null, so a horizontal line with width 50 and height 0 still has a
		// region.
		if (w == 0 && h == 0) {
			return null;
		}
		// Negative sizes pass through unchanged, and java.awt.Rectangle treats such a rectangle as
		// empty in its own tests.
		return new Rectangle(CCUtil.getIntPropertyByName(shape, "X"), CCUtil.getIntPropertyByName(shape, "Y"), w, h);
	}
}
