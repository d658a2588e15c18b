/*
 * A text property holding comma-separated names; only its type code differs from JetString.
 */
package jet.controls;

/**
 * A list of names kept as one comma-separated string.
 */
public class JetStringList extends JetString {

	public JetStringList(JetObject parent, String name) {
		super(parent, name);
	}

	public int getPropType() {
		return 9;
	}
}
