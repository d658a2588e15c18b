/*
 * Breaks the text into lines and places them lazily. getVLines, getEveryLinePos and clipString all
 * call layout first, which fills lines and linePos once and keeps them until clearCacheRender
 * drops both. The font comes from the object's Bold, Italic, FontSize and FontFace properties. The
 * alignment code from RenderUtil picks the row and column used to place each line.
 */
package jet.datastream.render;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.Vector;

import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.util.FontSets;

/**
 * A render that shows text: the lines the text breaks into in its object's font (at "WordWrap"
 * also where the width ends) and where each line stands after the object's "HorizontalAlignment"
 * and "VerticalAlignment".
 */
public class RenderText extends Render {

	private static final FontRenderContext FRC = new FontRenderContext(null, false, false);

	private String text;

	private Vector lines;

	/**
	 * One x, y pair per entry of lines; the two always have the same length.
	 */
	private int[][] linePos;

	public RenderText(JRVisiableResult parent, String text) {
		super(parent);
		// Null text is kept as empty, which lays out as one empty line.
		this.text = text == null ? "" : text;
	}

	/** The lines, each a String. */
	public Vector getVLines() {
		layout();
		return lines;
	}

	/** The x and y of each line in report units, relative to the object. */
	public int[][] getEveryLinePos() {
		layout();
		return linePos;
	}

	/** Drops the lines that begin below the bottom of the render; the first line always stays. */
	public void clipString() {
		layout();
		int keep = 1;
		// With y 0, height 500 and line height 200, the tops are 0, 200, 400 and 600, so the loop
		// keeps 3 lines.
		while (keep < lines.size() && linePos[keep][1] < y + height) {
			keep++;
		}
		lines.setSize(keep);
		int[][] pos = new int[keep][];
		System.arraycopy(linePos, 0, pos, 0, keep);
		linePos = pos;
	}

	public void clearCacheRender() {
		lines = null;
		linePos = null;
	}

	private void layout() {
		if (lines != null) {
			return;
		}
		int style = (CCUtil.getBooleanPropertyByName(parent, "Bold") ? Font.BOLD : 0)
				| (CCUtil.getBooleanPropertyByName(parent, "Italic") ? Font.ITALIC : 0);
		// FontSize is in report units; a converted size of 0 or less falls back to 12 pixels.
		int size = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(parent, "FontSize"));
		String face = CCUtil.getStringPropertyByName(parent, "FontFace");
		Font font = FontSets.getFont(face == null ? "Dialog" : face, style, size > 0 ? size : 12);
		int widthPx = Unit.convertUnitToPixel(width);
		boolean wrap = CCUtil.getBooleanPropertyByName(parent, "WordWrap");

		lines = new Vector();
		String s = Painter.adjustString(text);
		int start = 0;
		while (true) {
			int end = s.indexOf(Painter.WRAPCHAR, start);
			// Each WRAPCHAR ends a paragraph, so n of them give n + 1 paragraphs, empty ones
			// included.
			String paragraph = end < 0 ? s.substring(start) : s.substring(start, end);
			if (wrap) {
				lines.addAll(Painter.lineBreaker(paragraph, widthPx, font, false));
			} else {
				lines.addElement(paragraph);
			}
			if (end < 0) {
				break;
			}
			start = end + 1;
		}

		int lineHeight = Unit.convertPixelToUnit((int) Math.ceil(font.getLineMetrics("Xg", FRC).getHeight()));
		int align = RenderUtil.parseAlignment(CCUtil.getIntPropertyByName(parent, "HorizontalAlignment"),
				CCUtil.getIntPropertyByName(parent, "VerticalAlignment"));
		// For codes 1 to 9 the row is (align - 1) / 3 and the column (align - 1) % 3, so 5 gives
		// row 1, column 1, centered both ways. Codes 10 to 12 are justified: column 0, row align -
		// 10.
		int row = align > 9 ? align - 10 : (align - 1) / 3;
		int column = align > 9 ? 0 : (align - 1) % 3;
		int top = y;
		if (row > 0) {
			// Row 1 takes half the spare height and row 2 all of it. With height 600, line height
			// 200 and 2 lines, top moves down 100 when centered and 200 at the bottom. When the
			// lines are taller than the area, the spare is negative and the lines start above y.
			top += (height - lineHeight * lines.size()) / (row == 1 ? 2 : 1);
		}
		linePos = new int[lines.size()][2];
		for (int i = 0; i < lines.size(); i++) {
			int lineWidth = Unit.convertPixelToUnit((int) Math.ceil(font.getStringBounds((String) lines.elementAt(i), FRC).getWidth()));
			int left = x;
			if (column > 0) {
				// The vertical rule applied across the width, to each line by its own measured
				// width; justified lines stay at the left.
				left += (width - lineWidth) / (column == 1 ? 2 : 1);
			}
			linePos[i][0] = left;
			linePos[i][1] = top + i * lineHeight;
		}
	}
}
