/*
 * Builds and caches AWT fonts from face names that may carry style words. getFont strips those
 * words with getFamily and folds them into the style bits with getTrueFontStyleForUser.
 */
package jet.util;

import java.awt.Font;
import java.util.Hashtable;

/**
 * The fonts of the engine. A face name may carry its style, as in "Arial Bold Italic".
 */
public class FontSets {

	/**
	 * Keyed by face/style/size text. Entries are never removed, so every distinct combination
	 * asked for stays cached.
	 */
	private static Hashtable fonts = new Hashtable();

	/**
	 * The font of the face, style and size (pixels), made once and then shared.
	 */
	public static Font getFont(String face, int style, int size) {
		// The key uses the face as given, so "Arial Bold" with style 0 and "Arial" with Font.BOLD
		// are cached apart although they give equal fonts.
		String key = face + "/" + style + "/" + size;
		Font f = (Font) fonts.get(key);
		if (f == null) {
			f = new Font(getFamily(face), getTrueFontStyleForUser(face, style), size);
			fonts.put(key, f);
		}
		return f;
	}

	/**
	 * The style (Font.BOLD, Font.ITALIC bits) a text shows: the style asked for, plus the styles
	 * the face name carries.
	 */
	public static int getTrueFontStyleForUser(String face, int style) {
		if (face != null) {
			String f = face.toLowerCase();
			// The leading blank makes a style word count only after another word: a face of just
			// "Bold" adds nothing.
			if (f.indexOf(" bold") >= 0) {
				style |= Font.BOLD;
			}
			if (f.indexOf(" italic") >= 0 || f.indexOf(" oblique") >= 0) {
				style |= Font.ITALIC;
			}
		}
		return style;
	}

	/**
	 * The face name without the style words it carries: "Arial Bold" gives "Arial".
	 */
	public static String getFamily(String face) {
		if (face == null) {
			return null;
		}
		String[] words = {" bold", " italic", " oblique"};
		String f = face;
		for (int i = 0; i < words.length; i++) {
			int at = f.toLowerCase().indexOf(words[i]);
			// at > 0 keeps a style word at the very start, and only the first occurrence of each
			// word is removed. "Arial Bold Italic" loses " bold" and then " italic", giving
			// "Arial".
			if (at > 0) {
				f = f.substring(0, at) + f.substring(at + words[i].length());
			}
		}
		return f.trim();
	}
}
