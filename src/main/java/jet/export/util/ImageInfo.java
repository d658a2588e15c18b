/*
 * Holds one image for export with the box it is drawn in and its format. setImage(Image) fills the
 * box size and format from the image itself, and the five-argument form then places the image and
 * replaces that size.
 */
package jet.export.util;

import java.awt.Image;

import jet.util.ImageLoader;

/**
 * An image to export with where it is drawn inside its object and the format to write it in.
 */
public class ImageInfo {

	private Image image;

	private int x, y, width, height;

	/**
	 * Stays -1 until a non-null image is set; setType can override the format chosen from the
	 * image.
	 */
	private int type = -1;

	public Image getImage() {
		return image;
	}

	/** Takes the image with its own size (pixels) and the format that suits it. */
	public void setImage(Image image) {
		this.image = image;
		if (image != null) {
			// getWidth(null) and getHeight(null) give -1 while the image's size is not yet known.
			// A null image leaves the size and type as they were.
			width = image.getWidth(null);
			height = image.getHeight(null);
			type = ImageLoader.getImageType(image);
		}
	}

	/** The image, drawn at x, y with width by height, in the units of the one who sets them. */
	void setImage(Image image, int x, int y, int width, int height) {
		// Called first so that the given width and height replace the image's pixel size, not the
		// other way round.
		setImage(image);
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

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** The format: 0 JPEG, 3 PNG, 4 GIF, -1 none. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
