/*
 * Base of the renders: it keeps the object it draws for and an area that starts at 0, 0 with the
 * object's size. It converts that area to pixels with the object's resolution. Subclasses add an
 * image or text; here there is no image, no alt text and nothing cached.
 */
package jet.datastream.render;

import guitools.toolkit.Unit;

import java.awt.Image;
import java.awt.Rectangle;

import jet.datastream.JRVisiableResult;

/**
 * How a result object's value is drawn: the area it fills inside the object, in report units
 * relative to the object, and what it shows there.
 */
public class Render {

	protected JRVisiableResult parent;

	protected int x, y, width, height;

	/** A render that fills its whole object. */
	public Render(JRVisiableResult parent) {
		this.parent = parent;
		// The size is read once here, so later changes to the parent's bounds do not reach the
		// render.
		this.width = parent.getWidth();
		this.height = parent.getHeight();
	}

	public JRVisiableResult getParent() {
		return parent;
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

	/** The area in pixels at the resolution of the object. */
	public Rectangle getBounds() {
		int res = parent.getResolution();
		return new Rectangle(Unit.convertUnitToPixel(x, res), Unit.convertUnitToPixel(y, res),
				Unit.convertUnitToPixel(width, res), Unit.convertUnitToPixel(height, res));
	}

	/** The image this render shows, or null when it shows none. */
	public Image getImage() {
		return null;
	}

	/** The alternative text of the image. */
	public String getAlt() {
		return null;
	}

	/** Drops what the render computed for drawing; it is computed again when next needed. */
	public void clearCacheRender() {
	}
}
