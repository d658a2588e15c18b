/*
 * A plain text property whose unit string is the text itself, stored untrimmed; null means no
 * value.
 */
package jet.controls;

/**
 * A text property.
 */
public class JetString extends JetProperty {

	public JetString(JetObject parent, String name) {
		this(parent, name, null);
	}

	public JetString(JetObject parent, String name, String value) {
		super(parent, name, value);
	}

	public String get() {
		return (String) value;
	}

	public void setUnitValue(String s) {
		value = s;
	}

	public int getPropType() {
		return 0;
	}
}
