/*
 * A number property limited to listed choices, each of which may have a display name. Names pair
 * with values by position; when values is null, a name's index is its value.
 */
package jet.controls;

/**
 * A number chosen from a list. Where the list has names, the unit string is the name of the
 * value, and a name (in any case) or a number may be set.
 */
public class JetEnumeration extends JetNumber {
	protected String[] names;
	protected int[] values;

	public JetEnumeration(JetObject parent, String name, int value, String[] names, int[] values) {
		super(parent, name, value);
		this.names = names;
		this.values = values;
	}

	public void set(Integer n) {
		value = n;
	}

	/** The value chosen. */
	public int getCurKey() {
		return get();
	}

	public String toUnitString() {
		if (value == null)
			return null;
		int v = get();
		// A value that no name matches is written as the number itself.
		for (int i = 0; names != null && i < names.length; i++)
			if ((values == null ? i : values[i]) == v)
				return names[i];
		return String.valueOf(v);
	}

	public void setUnitValue(String s) {
		if (s == null)
			return;
		// Text that matches no name is parsed by JetNumber, so "2" and "2.4" both set 2.
		for (int i = 0; names != null && i < names.length; i++)
			if (names[i].equalsIgnoreCase(s.trim())) {
				set(values == null ? i : values[i]);
				return;
			}
		super.setUnitValue(s);
	}

	public int getPropType() {
		return 5;
	}
}
