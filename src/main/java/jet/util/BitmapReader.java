/*
 * Decodes an image stream with ImageIO and turns its pixels into an image source. loadFromBMP is
 * the only way to get an instance.
 */
package jet.util;

import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Reads a Windows bitmap (BMP) into memory.
 */
public class BitmapReader {

	private BufferedImage image;

	private BitmapReader(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Reads the bitmap from the stream, or answers null when it holds no readable bitmap.
	 */
	public static BitmapReader loadFromBMP(DataInputStream in) {
		try {
			BufferedImage img = ImageIO.read(in);
			// ImageIO.read answers null when no installed reader knows the format, so such streams
			// give null, just as read errors do.
			return img == null ? null : new BitmapReader(img);
		} catch (IOException e) {
			return null;
		}
	}

	/** The pixels as an image source for Toolkit.createImage. */
	public MemoryImageSource getMemImgSrc() {
		int w = image.getWidth();
		int h = image.getHeight();
		// Returns the pixels as packed ARGB ints, one row of w after another, in a new array.
		int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
		return new MemoryImageSource(w, h, pixels, 0, w);
	}
}
