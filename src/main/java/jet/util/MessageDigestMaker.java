/*
 * Hashes an image's width, height and ARGB pixels with MD5 into an int key. generate grabs the
 * pixels, feeds each int to the shared digest as four big-endian bytes, and folds the first four
 * digest bytes into one int.
 */
package jet.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes a digest of an image's pixels, so that images alike in content get the same key.
 */
public class MessageDigestMaker {

	/**
	 * One digest per maker, shared by all calls. generate is synchronized because the digest holds
	 * state between reset and digest.
	 */
	private MessageDigest digest;

	public MessageDigestMaker() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The first four bytes of the MD5 digest of the image's size and ARGB pixels, as an Integer.
	 */
	public synchronized Integer generate(Image image) {
		int[] pixels = grab(image);
		// The sizes go into the digest too, so a 2x3 image and a 3x2 image with the same pixel
		// list get different keys.
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		digest.reset();
		update(w);
		update(h);
		for (int i = 0; i < pixels.length; i++) {
			update(pixels[i]);
		}
		byte[] d = digest.digest();
		// A big-endian fold. The & 0xff stops sign extension, so a byte of -1 contributes 255
		// rather than -1.
		return new Integer(((d[0] & 0xff) << 24) | ((d[1] & 0xff) << 16) | ((d[2] & 0xff) << 8) | (d[3] & 0xff));
	}

	private void update(int v) {
		digest.update((byte) (v >>> 24));
		digest.update((byte) (v >>> 16));
		digest.update((byte) (v >>> 8));
		digest.update((byte) v);
	}

	private static int[] grab(Image image) {
		if (image instanceof BufferedImage) {
			BufferedImage bi = (BufferedImage) image;
			// getRGB returns every pixel in the default ARGB model, row by row.
			return bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth());
		}
		// A width and height of -1 grab the whole image, and true forces the default RGB model.
		PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			// Restores the interrupt flag. The pixels may then be missing.
			Thread.currentThread().interrupt();
		}
		int[] pixels = (int[]) pg.getPixels();
		// An image whose pixels could not be grabbed hashes as its size alone.
		return pixels == null ? new int[0] : pixels;
	}
}
