/*
 * A text property naming a data column, whose display name drops any qualifier.
 */
package jet.controls;

/**
 * The name of a column, formula or summary of the data set. A qualified name
 * ("Query.Column") shows its last part.
 */
public class JetColumnName extends JetString implements JetColumnable {

	public JetColumnName(JetObject parent, String name) {
		super(parent, name);
	}

	public String getDispName() {
		String s = get();
		// Without a dot, lastIndexOf gives -1 and the whole name is returned; "Q.Col" gives "Col".
		return s == null ? null : s.substring(s.lastIndexOf('.') + 1);
	}
}
