package jet.export.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import org.junit.jupiter.api.Test;

public class HtmlUtilTest {

	@Test
	public void encodesMarkupAndKeepsRepeatedSpaces() {
		assertEquals("&nbsp;a &lt;b&gt; &nbsp;&amp;&quot;&#39;", HtmlUtil.HTMLEncode(" a <b>  &\"'"));
		assertEquals("", HtmlUtil.HTMLEncode(null));
	}

	@Test
	public void encodesAddressesAsUtf8AndKeepsTheirStructure() throws Exception {
		assertEquals("http://h/a%20b?q=%C3%A9&r=%F0%9F%98%80#x", HtmlUtil.I("http://h/a b?q=\u00e9&r=\uD83D\uDE00#x"));
	}

	@Test
	public void makesFileNamesSafe() {
		assertEquals("r_East_Coast_a_b_c_", HtmlUtil.escapeFileName("r_East Coast/a:b#c?"));
	}

	@Test
	public void writesCssColors() {
		assertEquals("00FF0A", HtmlUtil.getColorString(new Color(0, 255, 10)));
		assertNull(HtmlUtil.getColorString(null));
		assertEquals("", HtmlUtil.getHtmlBgColorTags(null));
		assertEquals("'Arial',sans-serif", HtmlUtil.getFontName("Arial Bold", 0, 10));
	}
}
