/*
 * Carries the border values DrawBorderAdapter reads from an object; only classes in this package
 * can create one or read its color and style, while width, joint and radius are public.
 */
package jet.export.util;

import java.awt.Color;

/**
 * The border of a container: how its corners join, its width and corner radius in pixels, its
 * color and style number.
 */
public class BorderProperties {

	/** Corners joined round (0 joins them square). */
	public static final int BORDERJOINT_ROUND = 1;

	private int borderJoint;

	private int borderWidth;

	private float roundJointRadius;

	private Color color;

	/**
	 * A style number; 0 makes drawBorder draw nothing.
	 */
	private int style;

	BorderProperties(int borderJoint, int borderWidth, float roundJointRadius, Color color, int style) {
		this.borderJoint = borderJoint;
		this.borderWidth = borderWidth;
		this.roundJointRadius = roundJointRadius;
		this.color = color;
		this.style = style;
	}

	public int getBorderJoint() {
		return borderJoint;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public float getRoundJointRadius() {
		return roundJointRadius;
	}

	Color getColor() {
		return color;
	}

	int getStyle() {
		return style;
	}
}
