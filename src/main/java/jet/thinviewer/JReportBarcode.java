/*
 * Turns a barcode value into Code 39 bars. setProperty filters and wraps the value once, and paint
 * draws it into whatever bounds were last set. The two share code; before any setProperty call,
 * code is empty and paint draws nothing.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jet.datastream.DSBarcode;

/**
 * Draws a barcode's value as Code 39: each character (upper case; one that Code 39 lacks is
 * left out) in nine bars and spaces, three of them wide, between the start and stop character
 * '*', stretched over the width of its bounds.
 */
public class JReportBarcode {

	private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";

	/**
	 * PATTERNS[i] belongs to CHARS.charAt(i), so both must keep the same length and order. In each
	 * pattern, n is narrow and w is wide; even positions are bars and odd positions are spaces.
	 */
	private static final String[] PATTERNS = {"nnnwwnwnn", "wnnwnnnnw", "nnwwnnnnw", "wnwwnnnnn", "nnnwwnnnw",
			"wnnwwnnnn", "nnwwwnnnn", "nnnwnnwnw", "wnnwnnwnn", "nnwwnnwnn", "wnnnnwnnw", "nnwnnwnnw", "wnwnnwnnn",
			"nnnnwwnnw", "wnnnwwnnn", "nnwnwwnnn", "nnnnnwwnw", "wnnnnwwnn", "nnwnnwwnn", "nnnnwwwnn", "wnnnnnnww",
			"nnwnnnnww", "wnwnnnnwn", "nnnnwnnww", "wnnnwnnwn", "nnwnwnnwn", "nnnnnnwww", "wnnnnnwwn", "nnwnnnwwn",
			"nnnnwnwwn", "wwnnnnnnw", "nwwnnnnnw", "wwwnnnnnn", "nwnnwnnnw", "wwnnwnnnn", "nwwnwnnnn", "nwnnnnwnw",
			"wwnnnnwnn", "nwwnnnwnn", "nwnnwnwnn", "nwnwnwnnn", "nwnwnnnwn", "nwnnnwnwn", "nnnwnwnwn"};

	private Rectangle bounds = new Rectangle();

	private String code = "";

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	/** Takes the barcode's value. */
	public void setProperty(DSBarcode barcode) {
		String v = barcode.getValue() == null ? null : barcode.getValue().toString();
		StringBuffer sb = new StringBuffer("*");
		String s = v == null ? "" : v.toUpperCase();
		for (int i = 0; i < s.length(); i++) {
			// '*' is dropped because it marks start and stop. Characters missing from CHARS are
			// dropped so that paint's lookup never gets -1.
			if (s.charAt(i) != '*' && CHARS.indexOf(s.charAt(i)) >= 0) {
				sb.append(s.charAt(i));
			}
		}
		code = sb.append('*').toString();
	}

	/** Paints the bars in black from the top left corner of g over the bounds' size. */
	public void paint(Graphics g) {
		// a narrow element is 1 module, a wide one 2, and a narrow space parts the characters
		int modules = code.length() * 13 - 1;
		// Each character takes 12 modules plus one gap, minus the gap after the last character.
		// For example, "*A*" gives 3*13-1 = 38 modules, so a width of 190 makes each module 5
		// pixels.
		double module = (double) bounds.width / modules;
		double x = 0;
		g.setColor(Color.BLACK);
		for (int i = 0; i < code.length(); i++) {
			String p = PATTERNS[CHARS.indexOf(code.charAt(i))];
			for (int j = 0; j < 9; j++) {
				double w = module * (p.charAt(j) == 'w' ? 2 : 1);
				if (j % 2 == 0) {
					// Rounding both edges from the running double x keeps bars from drifting. At
					// least one pixel is filled, so bars stay visible when a module is under a
					// pixel wide.
					g.fillRect((int) Math.round(x), 0, Math.max(1, (int) Math.round(x + w) - (int) Math.round(x)), bounds.height);
				}
				x += w;
			}
			// The gap after the last character runs past the width and is never drawn.
			x += module;
		}
	}
}
