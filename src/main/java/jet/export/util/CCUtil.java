/*
 * Every getter goes through value, which asks the object for the named property and unwraps it, so
 * each converter only decides how to treat the raw value. Pictures are cached in a static table
 * keyed by their source text, shared by all callers and never emptied.
 */
package jet.export.util;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import javax.imageio.ImageIO;

import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.util.Propertiable;

/**
 * Reads the properties of result objects as plain values: a property the object lacks reads as
 * null, 0 or false.
 */
public class CCUtil {

	/**
	 * Maps source text to the image read from it; Hashtable rejects null values, hence the check
	 * before put.
	 */
	private static Hashtable pictures = new Hashtable();

	private static Object value(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		return p == null ? null : p.getObject();
	}

	public static String getStringPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		// Any non-null value becomes its toString form.
		return v == null ? null : v.toString();
	}

	public static int getIntPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		// Non-numbers read as 0; a Double 2.7 gives 2, since intValue truncates.
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public static float getFloatPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		return v instanceof Number ? ((Number) v).floatValue() : 0f;
	}

	public static boolean getBooleanPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		// Only a Boolean true gives true; the string true still reads as false.
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	/** A Color, or an Integer RGB value, as a Color. */
	public static Color getColorPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		if (v instanceof Integer) {
			// An Integer is taken as a packed RGB value and made opaque, as the Color(int)
			// constructor does.
			return new Color(((Integer) v).intValue());
		}
		return v instanceof Color ? (Color) v : null;
	}

	/**
	 * The picture the property names: an image it holds, or the image in the file or at the URL
	 * it names (read once, then kept); null when there is none.
	 */
	public static Image getImagePropertyByName(DSPicture obj, String name) {
		Object v = value(obj, name);
		if (v == null || v instanceof Image) {
			// A null value passes straight through as no picture.
			return (Image) v;
		}
		// Any other value is taken as a file path or URL text.
		String src = v.toString();
		Image image = (Image) pictures.get(src);
		if (image == null) {
			try {
				File file = new File(src);
				// An existing file wins over URL parsing; text that is neither makes new URL
				// throw, which ends in null.
				image = file.isFile() ? ImageIO.read(file) : ImageIO.read(new URL(src));
			} catch (Exception e) {
				// A failed read is not cached, so it is tried again on the next call.
				return null;
			}
			// ImageIO.read returns null for data it cannot decode; that result is not cached
			// either.
			if (image != null) {
				pictures.put(src, image);
			}
		}
		return image;
	}

	/** Whether the subreport is hidden by the named property. */
	public static boolean getSubReportInvisible(DSSubReport obj, String name) {
		return getBooleanPropertyByName(obj, name);
	}

	/** Whether the property's value comes from a formula rather than from the template. */
	public static boolean isChangeByFormularProperty(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		// A missing property counts as not changed.
		return p != null && p.isChangeByOther();
	}
}
