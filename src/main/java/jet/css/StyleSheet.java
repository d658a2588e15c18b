/*
 * Loads a style sheet from a file or the class path and parses it into tables from selector to
 * declarations. parse strips comments, splits each block into name-value pairs and merges them
 * under every comma-separated selector. collect looks up rules by the object's kind and style
 * names. It writes matches into a map keyed by JetProperty objects, so later rules overwrite
 * earlier ones for the same property.
 */
package jet.css;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;

/**
 * A style sheet of report objects: rules "Selector { Property: value; ... }" whose selector is
 * the kind of object (its instance name prefix, such as TableCell), a style name (".Name") or
 * both (TableCell.Name), and whose declarations name properties of the object by their property
 * names. For an object the kind rule applies first, then for each of its style names the style
 * rule and the kind-and-style rule.
 */
public class StyleSheet {
	/**
	 * Maps selector text to a table from property name to value text.
	 */
	private Hashtable rules = new Hashtable();

	/**
	 * The sheet of that name, read from the file or else from the class path; null for no name or
	 * the "None*.css" of unstyled objects.
	 */
	public static StyleSheet load(String name) throws JCSSException {
		// A blank name, or any name containing the None*.css marker, gives null rather than an
		// error.
		if (name == null || name.trim().length() == 0 || name.indexOf("None*.css") >= 0)
			return null;
		InputStream in = null;
		try {
			// A real file wins over a class-path resource of the same name.
			File f = new File(name);
			in = f.isFile() ? new FileInputStream(f) : StyleSheet.class.getClassLoader().getResourceAsStream(name);
			if (in == null)
				throw new JCSSException(name);
			// Reading and parsing happen while the stream is open; the finally block closes it
			// either way.
			return parse(new InputStreamReader(in, "UTF-8"));
		}
		catch (IOException e) {
			throw new JCSSException(name + ": " + e);
		}
		finally {
			try {
				if (in != null)
					in.close();
			}
			catch (IOException e) {
				// nothing was read from it that could be lost
			}
		}
	}

	static StyleSheet parse(Reader reader) throws IOException, JCSSException {
		StringBuffer text = new StringBuffer();
		char[] buf = new char[4096];
		// Reads the whole input before parsing.
		for (int n; (n = reader.read(buf)) > 0;)
			text.append(buf, 0, n);
		// Block comments are removed across lines and matched lazily, so text between two comments
		// survives.
		String s = text.toString().replaceAll("(?s)/\\*.*?\\*/", "");
		StyleSheet sheet = new StyleSheet();
		int at = 0;
		// The text from the end of the previous rule to each brace is the selector list; text
		// after the last closing brace is ignored.
		for (int open; (open = s.indexOf('{', at)) >= 0;) {
			// Braces do not nest: the first closing brace ends the rule.
			int close = s.indexOf('}', open);
			if (close < 0)
				throw new JCSSException("unclosed rule: " + s.substring(at).trim());
			Hashtable decls = new Hashtable();
			String[] parts = s.substring(open + 1, close).split(";");
			for (int i = 0; i < parts.length; i++) {
				int colon = parts[i].indexOf(':');
				// A declaration with no colon, or nothing before it, is dropped; the value keeps
				// all text after the first colon, so "a:b:c" maps a to "b:c".
				if (colon > 0)
					decls.put(parts[i].substring(0, colon).trim(), parts[i].substring(colon + 1).trim());
			}
			String[] selectors = s.substring(at, open).split(",");
			for (int i = 0; i < selectors.length; i++) {
				// A repeated selector merges into its existing rule, and later declarations
				// replace earlier ones of the same name.
				Hashtable rule = sheet.getRule(selectors[i].trim());
				rule.putAll(decls);
			}
			at = close + 1;
		}
		return sheet;
	}

	/** The declarations of the selector, an empty table when it has none. */
	private Hashtable getRule(String selector) {
		// Looking up a selector also stores an empty rule for it, so every selector collect asks
		// about gets an entry.
		Hashtable rule = (Hashtable) rules.get(selector);
		if (rule == null) {
			rule = new Hashtable();
			rules.put(selector, rule);
		}
		return rule;
	}

	/**
	 * Puts into props, by property, the values the sheet gives obj under the style names, and with
	 * deep those it gives the objects in it.
	 */
	public void collect(JetObject obj, Vector styleNames, boolean deep, Hashtable props) {
		String kind = obj.getInstancePrefix();
		// The order sets precedence: the kind rule, then for each style name its plain rule and
		// its kind-qualified rule, each overwriting what came before.
		put(obj, getRule(kind), props);
		for (int i = 0; styleNames != null && i < styleNames.size(); i++) {
			put(obj, getRule("." + styleNames.elementAt(i)), props);
			put(obj, getRule(kind + "." + styleNames.elementAt(i)), props);
		}
		// With deep, the same style names apply to every descendant, each under its own kind.
		if (deep && obj instanceof JetContainable) {
			Vector children = ((JetContainable) obj).getChildren();
			for (int i = 0; i < children.size(); i++)
				collect((JetObject) children.elementAt(i), styleNames, true, props);
		}
	}

	private static void put(JetObject obj, Hashtable rule, Hashtable props) {
		for (Enumeration e = rule.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			// Names the object lacks are skipped; values are stored as raw text and not applied to
			// the property.
			JetProperty prop = obj.getPropertyByName(name);
			if (prop != null)
				props.put(prop, rule.get(name));
		}
	}
}
