/*
 * Holds an object reference and writes it as the referenced object's instance name; reading text
 * back finds the name by searching the owner's whole report.
 */
package jet.controls;

/**
 * A reference to another object: an object of the report (such as the data set a container
 * uses), found again by its instance name, or a value object of its own.
 */
public class JetReference extends JetProperty {

	public JetReference(JetObject parent, String name) {
		super(parent, name, null);
	}

	public Object get() {
		return value;
	}

	public void set(Object o) {
		value = o;
	}

	public void setReference(Object o) {
		value = o;
	}

	public String toUnitString() {
		// A value that is not a JetObject falls back to its own toString.
		if (value instanceof JetObject)
			return ((JetObject) value).getInstName();
		return super.toUnitString();
	}

	/** Finds the named object among the objects of the owner's report. */
	public void setUnitValue(String s) {
		JetObject root = parent;
		// Climbs to the topmost container so that the search covers the whole report, not just the
		// owner's subtree.
		while (root != null && root.getParent() != null)
			root = root.getParent();
		// A property with no owner, null text, or a name no object has all clear the reference.
		value = root == null || s == null ? null : root.findByName(s);
	}

	public int getPropType() {
		return 8;
	}

	/** The object referred to. */
	public Object getObject() {
		return value;
	}
}
