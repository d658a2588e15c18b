/*
 * Checks how RenderText splits a field's text into lines and positions them: each test builds a
 * 4800-square field through field(), then reads the line texts from getVLines and each line's x
 * and y from getEveryLinePos.
 */
package jet.datastream.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.PropertyValue;

import org.junit.jupiter.api.Test;

public class RenderTextTest {

	private static DSField field(int hAlign, int vAlign, boolean wrap) {
		DSField f = new DSField();
		f.setBounds(new Rectangle(0, 0, 4800, 4800));
		f.getProperties().put("FontSize", new PropertyValue(4, new Integer(800)));
		f.getProperties().put("HorizontalAlignment", new PropertyValue(1, new Integer(hAlign)));
		f.getProperties().put("VerticalAlignment", new PropertyValue(1, new Integer(vAlign)));
		f.getProperties().put("WordWrap", new PropertyValue(1, Boolean.valueOf(wrap)));
		return f;
	}

	@Test
	public void breaksAtLineEndsAndWrapsAtSpaces() {
		// A carriage return and line feed pair counts as one break, giving two lines, not three
		// with an empty one between.
		Vector lines = new RenderText(field(0, 0, false), "one\r\ntwo").getVLines();
		assertEquals(2, lines.size());
		assertEquals("two", lines.get(1));
		String longText = "word word word word word word word word word word word word";
		// At font size 800 these twelve words are wider than the field, so wrapping must split
		// them, and only at a space.
		Vector wrapped = new RenderText(field(0, 0, true), longText).getVLines();
		assertTrue(wrapped.size() > 1);
		assertTrue(((String) wrapped.get(1)).startsWith("word"), "wrapped between words");
	}

	@Test
	public void alignsLinesInsideTheField() {
		int[][] left = new RenderText(field(0, 0, false), "ab").getEveryLinePos();
		int[][] center = new RenderText(field(1, 1, false), "ab").getEveryLinePos();
		int[][] right = new RenderText(field(2, 2, false), "ab").getEveryLinePos();
		assertEquals(0, left[0][0]);
		assertEquals(0, left[0][1]);
		// The right-aligned line ends at the field's edge, so its width is 4800 minus its x; a
		// 400-wide line would start at 4400 there and at 2200 when centered.
		int lineWidth = 4800 - right[0][0];
		assertEquals((4800 - lineWidth) / 2, center[0][0]);
		// The vertical order matches: the bottom-aligned line lies below the centered one, which
		// lies below the top.
		assertTrue(right[0][1] > center[0][1] && center[0][1] > 0);
	}

	@Test
	public void clipKeepsTheLinesThatStartInside() {
		DSField f = field(0, 0, false);
		f.setHeight(1000);
		RenderText r = new RenderText(f, "a\nb\nc\nd\ne\nf");
		// Six lines of size 800 cannot all start inside a field 1000 high; clipping drops the rest
		// and must keep one position per remaining line.
		r.clipString();
		assertTrue(r.getVLines().size() < 6 && r.getVLines().size() >= 1);
		assertEquals(r.getVLines().size(), r.getEveryLinePos().length);
	}
}
