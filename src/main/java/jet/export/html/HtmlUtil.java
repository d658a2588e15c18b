/*
 * Static helpers used by the HTML exporters; none keeps state, so they can be called in any order.
 * Text, addresses and file names are escaped for their context. Images and class-path resources
 * become files next to the pages, and colors and fonts become CSS values.
 */
package jet.export.html;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import javax.imageio.ImageIO;

import jet.util.FontSets;

/**
 * Helpers of the HTML exporters: encoding of text, addresses and file names, CSS values, and
 * the files written beside the pages.
 */
public class HtmlUtil {

	/**
	 * Text as HTML: markup characters as entities, and a space that follows a space (or starts
	 * the text) as &amp;nbsp; so it is not collapsed. Null gives "".
	 */
	public static String HTMLEncode(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				case ' ':
					// A single space between words stays breakable: "a  b" becomes "a &nbsp;b",
					// and a leading space becomes &nbsp;.
					sb.append(i == 0 || text.charAt(i - 1) == ' ' ? "&nbsp;" : " ");
					break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * An address with its spaces, control and non-ASCII characters percent-encoded as UTF-8;
	 * everything else (the address's own structure) is kept.
	 */
	public static String I(String url) throws UnsupportedEncodingException {
		// url must not be null; a null throws NullPointerException at url.length().
		StringBuffer sb = new StringBuffer(url.length() + 16);
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Printable ASCII other than space is copied as is, so '%', '?' and '/' already in the
			// address are not encoded again.
			if (c > ' ' && c < 0x7f) {
				sb.append(c);
			} else {
				// A surrogate pair is encoded together so that UTF-8 yields one four-byte
				// character; "é" gives "%C3%A9" and a space gives "%20".
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				byte[] bytes = url.substring(i, end).getBytes("UTF-8");
				for (int j = 0; j < bytes.length; j++) {
					// forDigit answers lower-case letters, hence the upper-casing.
					sb.append('%').append(Character.toUpperCase(Character.forDigit((bytes[j] >> 4) & 0xf, 16)))
							.append(Character.toUpperCase(Character.forDigit(bytes[j] & 0xf, 16)));
				}
				// Skips the low surrogate, which has already been encoded.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the image to fileHead plus ".jpg" (type 0), ".gif" (type 4) or ".png" (any other
	 * type) and answers the file's path, or null when it could not be written.
	 */
	public static String I(String fileHead, Image image, int type) {
		// Only type 0 gets the opaque conversion, since JPEG stores no alpha.
		String format = type == 0 ? "jpg" : type == 4 ? "gif" : "png";
		String fileName = fileHead + "." + format;
		try {
			BufferedImage bi = toBufferedImage(image, type == 0);
			// ImageIO.write answers false when no writer handles the format, and that case also
			// gives null.
			if (bi == null || !ImageIO.write(bi, format, new File(fileName))) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return fileName;
	}

	/** The image's pixels in a new image, on white when opaque (JPEG has no transparency). */
	private static BufferedImage toBufferedImage(Image image, boolean opaque) {
		// Sizes of -1 grab the whole image, and true asks for pixels in the default ARGB model.
		PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			if (!pg.grabPixels() || pg.getWidth() <= 0 || pg.getHeight() <= 0) {
				return null;
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the wait cleared, then gives up.
			Thread.currentThread().interrupt();
			return null;
		}
		int w = pg.getWidth(), h = pg.getHeight();
		int[] pixels = (int[]) pg.getPixels();
		BufferedImage bi = new BufferedImage(w, h, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		if (opaque) {
			for (int i = 0; i < pixels.length; i++) {
				int a = pixels[i] >>> 24;
				// Blends each channel over white by alpha: a = 0 gives 255, and r = 0 at a = 128
				// gives 127.
				int r = ((pixels[i] >> 16 & 0xff) * a + 255 * (255 - a)) / 255;
				int g = ((pixels[i] >> 8 & 0xff) * a + 255 * (255 - a)) / 255;
				int b = ((pixels[i] & 0xff) * a + 255 * (255 - a)) / 255;
				pixels[i] = r << 16 | g << 8 | b;
			}
		}
		// The pixels are in row order with scan width w, as PixelGrabber answered them.
		bi.setRGB(0, 0, w, h, pixels, 0, w);
		return bi;
	}

	/** Copies a resource of the class path into a file. */
	public static void I(String resource, String toPath) throws IOException {
		// Loaded through this class's loader, so the name is relative to the class-path root and
		// has no leading slash.
		InputStream in = HtmlUtil.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IOException("missing resource " + resource);
		}
		OutputStream out = new FileOutputStream(toPath);
		try {
			copySrc2Dex(in, out);
		} finally {
			// Both streams are closed even when copying fails.
			in.close();
			out.close();
		}
	}

	/** Copies everything left in the input to the output. */
	public static void copySrc2Dex(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// read answers -1 only at the end; neither stream is closed here.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * A name safe as a file name and in an address: characters that file systems or addresses
	 * reserve (\ / : * ? " < > | # % &amp;) and white space become '_'.
	 */
	public static String escapeFileName(String name) {
		StringBuffer sb = new StringBuffer(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// For example, "Q1 report?.html" becomes "Q1_report_.html".
			sb.append("\\/:*?\"<>|#%&".indexOf(c) >= 0 || Character.isWhitespace(c) || c < ' ' ? '_' : c);
		}
		return sb.toString();
	}

	/**
	 * The applet of a chart (from chart.jar) at the size, with the chart's properties as
	 * parameters, the drill-down page and the title.
	 */
	public static String getAppletChartHtmlCodes(Map properties, int x, int y, int width, int height, String drillFile,
			String title) {
		StringBuffer sb = new StringBuffer(512);
		// The applet is placed at x, y with absolute CSS positioning.
		sb.append("<applet archive=\"chart.jar\" code=\"chart.ChartApplet\" style=\"position:absolute;left:").append(x)
				.append("px;top:").append(y).append("px;\" width=\"").append(width).append("\" height=\"").append(height)
				.append("\"");
		if (title != null) {
			// The title and every parameter name and value go through HTMLEncode, so a quote
			// cannot end an attribute.
			sb.append(" alt=\"").append(HTMLEncode(title)).append("\"");
		}
		sb.append(">");
		if (drillFile != null) {
			sb.append("<param name=\"DrillDownFile\" value=\"").append(HTMLEncode(drillFile)).append("\" />");
		}
		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append("<param name=\"").append(HTMLEncode(String.valueOf(e.getKey()))).append("\" value=\"")
					.append(HTMLEncode(String.valueOf(e.getValue()))).append("\" />");
		}
		sb.append("</applet>");
		return sb.toString();
	}

	/** "RRGGBB" in hexadecimal, or null for no color. */
	public static String getColorString(Color c) {
		if (c == null) {
			return null;
		}
		// Alpha is masked off and the hex is padded to six digits: pure blue gives "FF", padded to
		// "0000FF".
		String hex = Integer.toHexString(c.getRGB() & 0xffffff).toUpperCase();
		return "000000".substring(hex.length()) + hex;
	}

	/** The name of the file, without its folder. */
	public static String getFilename(String path) {
		return new File(path).getName();
	}

	/**
	 * The CSS font-family of a face: Java's logical fonts as the generic families, any other face
	 * (without the style words it carries) quoted, followed by a generic family.
	 */
	public static String getFontName(String face, int style, int size) {
		String family = FontSets.getFamily(face);
		if (family == null || family.length() == 0 || family.equalsIgnoreCase("Dialog")
				|| family.equalsIgnoreCase("SansSerif")) {
			return "sans-serif";
		}
		if (family.equalsIgnoreCase("Serif")) {
			return "serif";
		}
		if (family.equalsIgnoreCase("Monospaced") || family.equalsIgnoreCase("DialogInput")) {
			return "monospace";
		}
		// Quotes in the family become spaces so they cannot end the CSS string.
		return "'" + family.replace('\'', ' ') + "',sans-serif";
	}

	/** The CSS background of the color, or "" for none. */
	public static String getHtmlBgColorTags(Color c) {
		return c == null ? "" : "background-color:#" + getColorString(c) + ";";
	}

	/** The file's name without folder and extension. */
	public static String getHtmlFileNameHeader(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name like ".hidden" whole; "a.b.html" gives "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
