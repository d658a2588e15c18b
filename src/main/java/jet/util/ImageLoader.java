/*
 * Picks an output format code for an image from its colour model alone.
 */
package jet.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Facts about loaded images.
 */
public class ImageLoader {

	/**
	 * The format an image is best written in: 4 (GIF) for an indexed-colour image, 3 (PNG) for
	 * any other, -1 for none.
	 */
	public static int getImageType(Image image) {
		if (image == null) {
			return -1;
		}
		// Only a BufferedImage exposes its colour model here. Any other Image gets 3, even when
		// its pixels come from a palette.
		if (image instanceof BufferedImage && ((BufferedImage) image).getColorModel() instanceof IndexColorModel) {
			return 4;
		}
		return 3;
	}
}
