/*
 * An int length in report units that also accepts inch and pixel text, converted through Unit.
 */
package jet.controls;

import guitools.toolkit.Unit;

/**
 * A length, kept in report units (see guitools.toolkit.Unit). Its unit string is the number of
 * units; a string ending in "in" or "px" is converted from inches or pixels.
 */
public class JetUnitNumber extends JetNumber {

	public JetUnitNumber(JetObject parent, String name) {
		super(parent, name);
	}

	public JetUnitNumber(JetObject parent, String name, int units) {
		super(parent, name, units);
	}

	public int getUnit() {
		return get();
	}

	public void setUnitValue(int units) {
		set(units);
	}

	public void setUnitValue(String s) {
		if (s == null)
			return;
		// Lowercasing first makes the suffixes case-insensitive, so "2IN" means two inches.
		s = s.trim().toLowerCase();
		// Inches may be decimal but pixels must be whole; other text is a count of units, rounded
		// by JetNumber.
		if (s.endsWith("in"))
			set(Unit.convertInchToUnit(Double.parseDouble(s.substring(0, s.length() - 2).trim())));
		else if (s.endsWith("px"))
			set(Unit.convertPixelToUnit(Integer.parseInt(s.substring(0, s.length() - 2).trim())));
		else
			super.setUnitValue(s);
	}

	public int getPropType() {
		return 4;
	}
}
