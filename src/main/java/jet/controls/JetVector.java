/*
 * Holds a Vector property, written as its elements' text joined by newlines and read back as
 * strings, one per line.
 */
package jet.controls;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A list of values; its unit string has one value a line.
 */
public class JetVector extends JetProperty {

	public JetVector(JetObject parent, String name) {
		super(parent, name, new Vector());
	}

	public Vector get() {
		return (Vector) value;
	}

	public void set(Vector v) {
		value = v;
	}

	public void add(Object o) {
		get().addElement(o);
	}

	public void clear() {
		get().removeAllElements();
	}

	public String toUnitString() {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < get().size(); i++)
			sb.append(i == 0 ? "" : "\n").append(get().elementAt(i));
		return sb.toString();
	}

	public void setUnitValue(String s) {
		Vector v = new Vector();
		// StringTokenizer skips empty tokens, so blank lines are dropped. Every element read back
		// is a String, whatever class it had when written.
		if (s != null)
			for (StringTokenizer st = new StringTokenizer(s, "\n"); st.hasMoreTokens();)
				v.addElement(st.nextToken());
		value = v;
	}

	public int getPropType() {
		return 9;
	}
}
