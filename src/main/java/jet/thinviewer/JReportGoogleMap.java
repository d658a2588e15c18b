// Stands in for the online map service that draws a geographic map; none can be had here, so
// the map is an empty frame of its size.
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import jet.datastream.DSGMap;
import jet.export.util.CCUtil;

/**
 * The image of a geographic map: its "Background" (white when it has none) in a gray frame, at
 * the map's size in pixels.
 */
public class JReportGoogleMap {

	/** The map's image, or null when it has no size. */
	public Image getMapImage(DSGMap map) {
		int res = map.getResolution();
		// Width and height are in the map's units and become pixels at the map's own resolution. A
		// size under one pixel gives no image.
		int w = Unit.convertUnitToPixel(map.getWidth(), res);
		int h = Unit.convertUnitToPixel(map.getHeight(), res);
		if (w < 1 || h < 1) {
			return null;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Color bg = CCUtil.getColorPropertyByName(map, "Background");
		// The image has no alpha, so the fill has to cover the whole area.
		g.setColor(bg == null ? Color.WHITE : bg);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.GRAY);
		// Minus one because drawRect covers width plus one pixels; this keeps the right and bottom
		// edges inside the image.
		g.drawRect(0, 0, w - 1, h - 1);
		// Frees the graphics; the image itself stays usable.
		g.dispose();
		return image;
	}
}
