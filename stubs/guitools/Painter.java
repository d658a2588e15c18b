// Stands in for the maker's text painter: line breaking of field text.
package guitools;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.Vector;

/**
 * Breaks text into lines that fit a width.
 */
public class Painter {

	/** The character that always ends a line. */
	public static final char WRAPCHAR = '\n';

	private static final FontRenderContext FRC = new FontRenderContext(null, false, false);

	private static final FontRenderContext PRECISE_FRC = new FontRenderContext(null, true, true);

	/**
	 * Turns every line end ("\r\n" or "\r") into WRAPCHAR and tabs into four spaces.
	 */
	public static String adjustString(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\r') {
				if (i + 1 < str.length() && str.charAt(i + 1) == '\n') {
					i++;
				}
				sb.append(WRAPCHAR);
			} else if (c == '\t') {
				sb.append("    ");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Breaks one paragraph into lines no wider than widthBound pixels in font f, between words
	 * where it can, inside a word that alone is too wide. An empty paragraph gives one empty line.
	 */
	public static Vector lineBreaker(String str, int widthBound, Font f, boolean precision) {
		Vector lines = new Vector();
		FontRenderContext frc = precision ? PRECISE_FRC : FRC;
		int start = 0;
		int len = str.length();
		if (len == 0) {
			lines.addElement(str);
			return lines;
		}
		while (start < len) {
			int end = start + 1;
			int lastSpace = -1;
			while (end <= len && width(str.substring(start, end), f, frc) <= widthBound) {
				if (str.charAt(end - 1) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			end--;
			if (end >= len) {
				end = len;
			} else if (lastSpace > start) {
				end = lastSpace;
			} else if (end == start) {
				end = start + 1;
			}
			lines.addElement(str.substring(start, end));
			start = end;
		}
		return lines;
	}

	private static double width(String s, Font f, FontRenderContext frc) {
		return f.getStringBounds(s, frc).getWidth();
	}
}
