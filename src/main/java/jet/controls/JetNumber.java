/*
 * An int property whose getters treat a missing value as 0.
 */
package jet.controls;

/**
 * A whole number property.
 */
public class JetNumber extends JetProperty {

	public JetNumber(JetObject parent, String name) {
		this(parent, name, 0);
	}

	public JetNumber(JetObject parent, String name, int value) {
		super(parent, name, new Integer(value));
	}

	public int get() {
		return value == null ? 0 : ((Number) value).intValue();
	}

	public int intValue() {
		return get();
	}

	public void set(int n) {
		value = new Integer(n);
	}

	public void setObject(Object o) {
		// Any Number is truncated to an Integer, so 2.9 becomes 2; other objects are stored
		// unchanged.
		value = o instanceof Number ? new Integer(((Number) o).intValue()) : o;
	}

	/** Takes a whole number; a decimal one is rounded. */
	public void setUnitValue(String s) {
		// Blank text is ignored. Decimals round half up, so "2.5" sets 3 and "-2.5" sets -2, and
		// text that is not a number throws NumberFormatException.
		if (s == null || s.trim().length() == 0)
			return;
		set((int) Math.round(Double.parseDouble(s.trim())));
	}

	public int getPropType() {
		return 1;
	}
}
