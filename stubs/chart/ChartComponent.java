// Stands in for the maker's chart library: a part of a chart drawn in its own bounds.
package chart;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A part of a chart: it is given its bounds in pixels, inside the chart, and draws itself there.
 */
public abstract class ChartComponent {

	protected Rectangle bounds = new Rectangle();

	public void setBounds(Rectangle r) {
		bounds = r == null ? new Rectangle() : new Rectangle(r);
	}

	public abstract void paint(Graphics2D g);

	/** Draws the text cut to the width, centered at cx, with its baseline at y. */
	protected static void drawCentered(Graphics2D g, String text, int cx, int y, int width) {
		java.awt.FontMetrics fm = g.getFontMetrics();
		while (text.length() > 1 && fm.stringWidth(text) > width) {
			text = text.substring(0, text.length() - 1);
		}
		g.drawString(text, cx - fm.stringWidth(text) / 2, y);
	}
}
