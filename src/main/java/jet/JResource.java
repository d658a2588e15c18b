/*
 * Loads the bundle once, when the class initializes, so getMessage never throws
 * MissingResourceException.
 */
package jet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the engine by key, from the resource bundle "jet.resource.JResource". A key the
 * bundle does not hold (or no bundle at all) answers the key itself.
 */
public class JResource {

	private static ResourceBundle bundle;

	static {
		try {
			bundle = ResourceBundle.getBundle("jet.resource.JResource");
		} catch (MissingResourceException e) {
			// Kept null so every later lookup skips the bundle and returns the key.
			bundle = null;
		}
	}

	public static String getMessage(String key) {
		if (bundle != null) {
			try {
				return bundle.getString(key);
			} catch (MissingResourceException e) {
				// falls through to the key
			}
		}
		return key;
	}
}
