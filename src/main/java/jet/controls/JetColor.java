/*
 * Keeps a java.awt.Color property whose unit string is its RGB as six hex digits; the constructor
 * fixes whether null is accepted.
 */
package jet.controls;

import java.awt.Color;

/**
 * A color property. Where null is allowed it stands for no color (transparent); its unit string
 * is then "null". Otherwise the unit string is "0xRRGGBB".
 */
public class JetColor extends JetProperty {
	private boolean nullable;

	public JetColor(JetObject parent, String name) {
		this(parent, name, Color.black, false);
	}

	public JetColor(JetObject parent, String name, Color value, boolean nullable) {
		super(parent, name, value);
		this.nullable = nullable;
	}

	public Color get() {
		return (Color) value;
	}

	public void set(Color c) {
		// On a property that is not nullable, a null color is ignored and the previous color
		// stays.
		if (c != null || nullable)
			value = c;
	}

	public String toUnitString() {
		if (value == null)
			return nullable ? "null" : null;
		// Alpha is masked off and the hex is padded to six digits, so blue gives 0x0000ff.
		String hex = Integer.toHexString(get().getRGB() & 0xffffff);
		return "0x" + "000000".substring(hex.length()) + hex;
	}

	public void setUnitValue(String s) {
		if (s == null)
			return;
		s = s.trim();
		// Empty text and "null" mean no color; other text goes through Color.decode, which accepts
		// 0x, # and decimal forms.
		if (s.equalsIgnoreCase("null") || s.length() == 0)
			set((Color) null);
		else
			set(Color.decode(s));
	}

	public int getPropType() {
		return 2;
	}
}
