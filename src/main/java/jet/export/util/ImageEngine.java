/*
 * Both getImage methods end in place, which sets the image's size in report units and, when there
 * is a rotation, draws a turned copy. The resolution from setResolusion, 96 by default, is used
 * only to draw turned images; a picture's own pixel size is always read at 96.
 */
package jet.export.util;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import jet.datastream.DSPicture;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;

/**
 * Gets the images of pictures and renders ready to export: their size after the object's
 * scaling, turned by its rotation.
 */
public class ImageEngine {

	private int resolution = 96;

	public void setResolusion(int resolution) {
		this.resolution = resolution;
	}

	/**
	 * The image of a render. An image render's image is placed at its draw size in units; other
	 * images keep their pixel size.
	 */
	public ImageInfo getImage(boolean scale, boolean rotate, Render render) {
		ImageInfo info = new ImageInfo();
		Image image = render.getImage();
		// A render that is not a RenderImage, or has no image, passes its image through without a
		// size and unturned.
		if (image != null && render instanceof RenderImage) {
			RenderImage ri = (RenderImage) render;
			Dimension d = ri.getdrawSize();
			// Rotation applies only when rotate is true.
			place(info, image, d.width, d.height, rotate ? ri.getRotation() : 0);
		} else {
			info.setImage(image);
		}
		return info;
	}

	/**
	 * The image of a picture object, sized in units by its "ScalingMode" (0 and 5 its own size,
	 * 1 fit into the box keeping its shape, 2 fit the width, 3 fit the height, 4 fill the box),
	 * at most "MaxScalingRatio" times its own size when that is above 0, and turned by its
	 * "Rotation" degrees.
	 */
	public ImageInfo getImage(boolean scale, boolean rotate, DSPicture picture) {
		ImageInfo info = new ImageInfo();
		Image image = CCUtil.getImagePropertyByName(picture, "PictureName");
		// An empty info comes back when there is no picture or its size is not yet known, since
		// getWidth returns -1 until it is.
		if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
			return info;
		}
		// Own size in units, taking the image's pixels at 96.
		int w = Unit.convertPixelToUnit(image.getWidth(null), 96);
		int h = Unit.convertPixelToUnit(image.getHeight(null), 96);
		// Without scale, mode 0 keeps the own size.
		int mode = scale ? CCUtil.getIntPropertyByName(picture, "ScalingMode") : 0;
		// Mode 4 stretches to the box and is not limited by MaxScalingRatio.
		if (mode == 4) {
			w = picture.getWidth();
			h = picture.getHeight();
		} else if (mode >= 1 && mode <= 3) {
			double fx = (double) picture.getWidth() / w;
			double fy = (double) picture.getHeight() / h;
			// Own size 200 by 100 in a 100 by 100 box gives fx 0.5 and fy 1; mode 1 takes 0.5 for
			// 100 by 50, mode 2 also 0.5, mode 3 takes 1 for 200 by 100.
			double f = mode == 2 ? fx : mode == 3 ? fy : Math.min(fx, fy);
			float max = CCUtil.getFloatPropertyByName(picture, "MaxScalingRatio");
			// The cap applies to the chosen factor whatever it is; with a max of 1.5, a factor of
			// 2 becomes 1.5.
			if (max > 0 && f > max) {
				f = max;
			}
			// Truncates toward zero.
			w = (int) (w * f);
			h = (int) (h * f);
		}
		place(info, image, w, h, rotate ? CCUtil.getIntPropertyByName(picture, "Rotation") : 0);
		return info;
	}

	/**
	 * Puts the image at 0, 0 with the size in units; a turned image is drawn anew at that size
	 * (in pixels at the resolution) inside the box that holds it turned.
	 */
	private void place(ImageInfo info, Image image, int w, int h, int degrees) {
		// Multiples of 360, including 0 and -360, skip turning.
		if (degrees % 360 != 0) {
			double rad = Math.toRadians(degrees);
			// Absolute values give the bounding box of the turned rectangle in every quarter turn.
			double sin = Math.abs(Math.sin(rad)), cos = Math.abs(Math.cos(rad));
			// At least 1 pixel each way, so the image buffer can always be created.
			int pw = Math.max(1, Unit.convertUnitToPixel(w, resolution));
			int ph = Math.max(1, Unit.convertUnitToPixel(h, resolution));
			// A 100 by 50 pixel image turned 45 degrees gives 150 times about 0.707, so a 107 by
			// 107 box.
			int bw = (int) Math.ceil(pw * cos + ph * sin);
			int bh = (int) Math.ceil(pw * sin + ph * cos);
			BufferedImage turned = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = turned.createGraphics();
			// Turning about the box centre, with the image centred in the box, keeps the whole
			// turned image inside it.
			g.rotate(rad, bw / 2.0, bh / 2.0);
			g.drawImage(image, (bw - pw) / 2, (bh - ph) / 2, pw, ph, null);
			g.dispose();
			image = turned;
			// The size in units grows to the box, so the returned size covers the turned image,
			// not the original.
			w = Unit.convertPixelToUnit(bw, resolution);
			h = Unit.convertPixelToUnit(bh, resolution);
		}
		// Placed at 0, 0 of the object's own area.
		info.setImage(image, 0, 0, w, h);
	}
}
