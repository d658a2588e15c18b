/*
 * Keeps an image that covers the whole object. It reports the image's drawn size in report units
 * from its pixel size, its rotation from the object's property, and its type through ImageLoader.
 */
package jet.datastream.render;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Image;

import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.util.ImageLoader;

/**
 * A render that shows its object's value as an image, at the image's own size (its pixels at
 * the screen resolution), turned by the object's "Rotation" degrees.
 */
public class RenderImage extends Render {

	protected Image image;

	public RenderImage(JRVisiableResult parent, Image image) {
		super(parent);
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	/** The size the image is drawn at, in report units. */
	public Dimension getdrawSize() {
		// With no image the size is 0 by 0 instead of a failure.
		if (image == null) {
			return new Dimension();
		}
		return new Dimension(Unit.convertPixelToUnit(image.getWidth(null)), Unit.convertPixelToUnit(image.getHeight(null)));
	}

	public int getRotation() {
		// Read from the object on every call; subclasses may override this to ignore the property.
		return CCUtil.getIntPropertyByName(parent, "Rotation");
	}

	public int getImageType() {
		return ImageLoader.getImageType(image);
	}
}
