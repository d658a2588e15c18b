/*
 * Stores a box and one ExpLineStyle per side in arrays indexed top, left, bottom, right, with a
 * flag per side telling whether that border was set as changed by formula. Every setter builds a
 * new ExpLineStyle, so a border returned earlier is not altered by a later set.
 */
package jet.export.util;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A box in pixels with its background and its four border lines. A border set "changed by
 * formula" is one whose CSS goes inline rather than into the shared class.
 */
public class ExpRect {

	private int x, y, width, height;

	private Color bgColor;

	/**
	 * Never holds null after construction, since every constructor fills all four sides.
	 */
	private ExpLineStyle[] borders = new ExpLineStyle[4];

	/**
	 * Parallel to borders, same side order.
	 */
	private boolean[] changeBy = new boolean[4];

	private static final int TOP = 0, LEFT = 1, BOTTOM = 2, RIGHT = 3;

	public ExpRect() {
		// Starts with width 0, no color and style 0, so every side maps to none and no side is
		// flagged.
		setBorderStyle(0, null, 0);
	}

	public ExpRect(int x, int y, int width, int height) {
		// Chained so the default borders are set before the rectangle.
		this();
		setRect(x, y, width, height);
	}

	public ExpRect(Rectangle r) {
		// Copies the fields, so later changes to r do not reach this box.
		this(r.x, r.y, r.width, r.height);
	}

	public void setRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	/** The same line on all four sides. */
	public void setBorderStyle(int width, Color color, int style) {
		// All four flags are cleared as well.
		for (int i = 0; i < 4; i++) {
			set(i, width, color, style, false);
		}
	}

	private void set(int side, int width, Color color, int style, boolean changed) {
		borders[side] = new ExpLineStyle(width, color, style);
		// The flag is replaced on each set, so a three-argument setter clears a flag that an
		// earlier four-argument call set.
		changeBy[side] = changed;
	}

	public ExpLineStyle getTopBorder() {
		return borders[TOP];
	}

	public ExpLineStyle getLeftBorder() {
		return borders[LEFT];
	}

	public ExpLineStyle getBottomBorder() {
		return borders[BOTTOM];
	}

	public ExpLineStyle getRightBorder() {
		return borders[RIGHT];
	}

	public void setTopBorder(int width, Color color, int style) {
		set(TOP, width, color, style, false);
	}

	public void setLeftBorder(int width, Color color, int style) {
		set(LEFT, width, color, style, false);
	}

	public void setBottomBorder(int width, Color color, int style) {
		set(BOTTOM, width, color, style, false);
	}

	public void setRightBorder(int width, Color color, int style) {
		set(RIGHT, width, color, style, false);
	}

	public void setTopBorder(int width, Color color, int style, boolean changed) {
		set(TOP, width, color, style, changed);
	}

	public void setLeftBorder(int width, Color color, int style, boolean changed) {
		set(LEFT, width, color, style, changed);
	}

	public void setBottomBorder(int width, Color color, int style, boolean changed) {
		set(BOTTOM, width, color, style, changed);
	}

	public void setRightBorder(int width, Color color, int style, boolean changed) {
		set(RIGHT, width, color, style, changed);
	}

	public boolean isChangeby_topBorder() {
		return changeBy[TOP];
	}

	public boolean isChangeby_leftBorder() {
		return changeBy[LEFT];
	}

	public boolean isChangeby_bottomBorder() {
		return changeBy[BOTTOM];
	}

	public boolean isChangeby_rightBorder() {
		return changeBy[RIGHT];
	}
}
