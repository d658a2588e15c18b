/*
 * Reads the pattern properties from the object each time fillPattern runs and paints the given
 * rectangle; missing colors fall back to a white background and a black pattern.
 */
package jet.export.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import jet.datastream.JRVisiableResult;

/**
 * Fills an object's area with its background pattern: "BackgroundType" 1 a gradient from
 * "Background" to "PatternColor", top to bottom, 2 and 3 horizontal and vertical stripes of
 * "PatternColor" on "Background", 0 nothing.
 */
public class FillPatternAdapter {

	private JRVisiableResult object;

	public FillPatternAdapter(JRVisiableResult object) {
		this.object = object;
	}

	public void fillPattern(Graphics g, Rectangle r) {
		int type = CCUtil.getIntPropertyByName(object, "BackgroundType");
		Color bg = CCUtil.getColorPropertyByName(object, "Background");
		Color fg = CCUtil.getColorPropertyByName(object, "PatternColor");
		// Type 0, or a missing property, paints nothing, not even the background.
		if (type == 0) {
			return;
		}
		if (bg == null) {
			bg = Color.WHITE;
		}
		if (fg == null) {
			fg = Color.BLACK;
		}
		Graphics2D g2 = (Graphics2D) g;
		if (type == 1) {
			// The gradient runs from the rectangle's top edge to its bottom edge; paint and color
			// stay set on the graphics afterwards.
			g2.setPaint(new GradientPaint(r.x, r.y, bg, r.x, r.y + r.height, fg));
			g2.fill(r);
			return;
		}
		// Any type other than 0 and 1 fills the background first; every type other than 2 draws
		// vertical stripes, so an unknown type 5 acts like 3.
		g2.setColor(bg);
		g2.fill(r);
		g2.setColor(fg);
		// Stripes every 4 pixels from offset 0: a 10 high area gets lines at 0, 4 and 8.
		for (int i = 0; i < (type == 2 ? r.height : r.width); i += 4) {
			if (type == 2) {
				g2.drawLine(r.x, r.y + i, r.x + r.width, r.y + i);
			} else {
				g2.drawLine(r.x + i, r.y, r.x + i, r.y + r.height);
			}
		}
	}
}
