/*
 * Rasterizes a map into an image. getMapImage sizes the image from the map, paints its background,
 * then hands each DSArea child to drawArea at the same resolution. drawArea converts the area's
 * bounds and point list to pixels and draws the shape in two passes, fill then outline, so the
 * black outline lies on top.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import jet.datastream.DSArea;
import jet.datastream.DSMap;
import jet.export.util.CCUtil;

/**
 * Draws a map's image from its areas: each area (rectangle, circle, polygon or poly line) in
 * its "Background" color (light gray when it has none), outlined in black, on the map's own
 * "Background".
 */
public class JReportMap {

	/** The map's image at the map's size in pixels, or null when it has no size. */
	public Image getMapImage(DSMap map) {
		int res = map.getResolution();
		int w = Unit.convertUnitToPixel(map.getWidth(), res);
		int h = Unit.convertUnitToPixel(map.getHeight(), res);
		if (w < 1 || h < 1) {
			return null;
		}
		// Because of the alpha channel, a map with no Background stays transparent behind its
		// areas.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		Color bg = CCUtil.getColorPropertyByName(map, "Background");
		if (bg != null) {
			g.setColor(bg);
			g.fillRect(0, 0, w, h);
		}
		Vector children = map.getChildren();
		for (int i = 0; i < children.size(); i++) {
			// Children other than areas are skipped. Areas paint in child order, so later ones
			// cover earlier ones.
			if (children.elementAt(i) instanceof DSArea) {
				drawArea(g, (DSArea) children.elementAt(i), res);
			}
		}
		g.dispose();
		return image;
	}

	private void drawArea(Graphics2D g, DSArea area, int res) {
		Rectangle r = new Rectangle(Unit.convertUnitToPixel(area.getX(), res), Unit.convertUnitToPixel(area.getY(), res),
				Unit.convertUnitToPixel(area.getWidth(), res), Unit.convertUnitToPixel(area.getHeight(), res));
		// Points are relative to the area's top-left corner; they are converted to pixels before
		// r.x and r.y are added.
		int[][] points = area.getPolygon();
		int[] xs = new int[points.length];
		int[] ys = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			xs[i] = r.x + Unit.convertUnitToPixel(points[i][0], res);
			ys[i] = r.y + Unit.convertUnitToPixel(points[i][1], res);
		}
		Color fill = CCUtil.getColorPropertyByName(area, "Background");
		for (int pass = 0; pass < 2; pass++) {
			g.setColor(pass == 0 ? (fill == null ? Color.LIGHT_GRAY : fill) : Color.BLACK);
			switch (area.getShapeType()) {
				case 1:
					if (pass == 0) g.fillRect(r.x, r.y, r.width, r.height); else g.drawRect(r.x, r.y, r.width, r.height);
					break;
				case 2:
					// A circle uses the area's width for both axes; its height is not read.
					if (pass == 0) g.fillOval(r.x, r.y, r.width, r.width); else g.drawOval(r.x, r.y, r.width, r.width);
					break;
				case 3:
					if (pass == 0) g.fillPolygon(xs, ys, xs.length); else g.drawPolygon(xs, ys, xs.length);
					break;
				case 4:
					// parts holds starting indexes into the point list, and getGroupPoints gives
					// each line's point count. Parts {0,3} with counts {3,2} draw points 0-2 as
					// one line and points 3-4 as another. Lines are drawn only in the outline pass
					// because they have no inside.
					int[] parts = area.getCoordParts();
					for (int p = 0; pass == 1 && p < parts.length; p++) {
						int[] px = new int[area.getGroupPoints()[p]];
						int[] py = new int[px.length];
						System.arraycopy(xs, parts[p], px, 0, px.length);
						System.arraycopy(ys, parts[p], py, 0, py.length);
						g.drawPolyline(px, py, px.length);
					}
					break;
				// Other shape types draw nothing in either pass.
				default:
					break;
			}
		}
	}
}
