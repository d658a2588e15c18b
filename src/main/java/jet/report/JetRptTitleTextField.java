/*
 * Remembers which template object it titles through setBelongTo and reports its own result kind,
 * 265, in place of the text field's 257.
 */
package jet.report;

/**
 * The title text of another object (a table or chart), placed with it.
 */
public class JetRptTitleTextField extends JetRptTextField {
	private static final long serialVersionUID = 1L;

	private JRObjectTemplate belongTo;

	public void setBelongTo(JRObjectTemplate owner) {
		belongTo = owner;
	}

	public int getObjectType() {
		return 265;
	}
}
