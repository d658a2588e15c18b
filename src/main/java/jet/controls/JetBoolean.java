/*
 * Holds a Boolean property and reads it back as a primitive, treating a missing value as false.
 */
package jet.controls;

/**
 * A true/false property.
 */
public class JetBoolean extends JetProperty {

	public JetBoolean(JetObject parent, String name) {
		this(parent, name, false);
	}

	public JetBoolean(JetObject parent, String name, boolean value) {
		super(parent, name, Boolean.valueOf(value));
	}

	public boolean get() {
		return value != null && ((Boolean) value).booleanValue();
	}

	public boolean booleanValue() {
		return get();
	}

	public void set(boolean b) {
		value = Boolean.valueOf(b);
	}

	public void setUnitValue(String s) {
		// Null text leaves the value unchanged; any text but "true", in any case, sets false.
		if (s != null)
			set(Boolean.valueOf(s.trim()).booleanValue());
	}

	public int getPropType() {
		return 3;
	}
}
