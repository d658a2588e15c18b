/*
 * Stores a byte array property and converts it to and from Base64 text for its unit string.
 */
package jet.controls;

import java.util.Base64;

/**
 * Binary data; its unit string is Base64.
 */
public class JetBytes extends JetProperty {

	public JetBytes(JetObject parent, String name) {
		super(parent, name, null);
	}

	public byte[] get() {
		return (byte[]) value;
	}

	public void set(byte[] b) {
		value = b;
	}

	public String toUnitString() {
		return value == null ? null : Base64.getEncoder().encodeToString(get());
	}

	public void setUnitValue(String s) {
		// Whitespace around the text is trimmed before decoding; invalid Base64 makes the decoder
		// throw IllegalArgumentException, and null clears the value.
		value = s == null ? null : Base64.getDecoder().decode(s.trim());
	}

	public int getPropType() {
		return 10;
	}
}
