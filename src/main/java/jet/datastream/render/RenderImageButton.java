/*
 * An image render whose rotation is always 0, whatever the object's "Rotation" property holds.
 */
package jet.datastream.render;

import java.awt.Image;

import jet.datastream.JRVisiableResult;

/**
 * A render that shows an image as a button; it is not turned.
 */
public class RenderImageButton extends RenderImage {

	public RenderImageButton(JRVisiableResult parent, Image image) {
		super(parent, image);
	}

	public int getRotation() {
		return 0;
	}
}
