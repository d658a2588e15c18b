/*
 * Holds a barcode image built elsewhere over the whole object; getImage returns it as given, null
 * included.
 */
package jet.datastream.render;

import java.awt.Image;

import jet.datastream.JRVisiableResult;

/**
 * A render that shows its object's value as a barcode image.
 */
public class RenderBarCode extends Render {

	private Image image;

	public RenderBarCode(JRVisiableResult parent, Image image) {
		super(parent);
		this.image = image;
	}

	public Image getImage() {
		return image;
	}
}
