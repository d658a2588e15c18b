/*
 * Gives a table group its sorting, its grouping function and its indent, and finds its own header
 * and footer rows among its children. The level is not stored. It is counted each time by walking
 * up the parents while they are table groups. Moving a group in the tree therefore changes its
 * level, and with it which group columns JetRptNewTable binds to it.
 */
package jet.report.table;

import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetReference;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JetRptGroupPanel;
import jet.report.specialFunc.SpecialFunction;

/**
 * A group of a table: its children are its header rows, the nested group or the detail rows, and
 * its footer rows. Its level is the number of groups around it (0 for the outermost).
 */
public class JetRptTableGroup extends JetRptGroupPanel {
	private static final long serialVersionUID = 1L;

	public JetVector sortBy = new JetVector(this, "SortBy");
	public JetVector sortOrder = new JetVector(this, "SortOrder");
	/**
	 * Holds the SpecialFunction by reference; the getter casts, so any other kind of object stored
	 * here makes it throw ClassCastException.
	 */
	public JetReference specFunc = new JetReference(this, "SpecialFunction");
	/** How far the group's contents are indented from the group's own. */
	public JetUnitNumber indentX = new JetUnitNumber(this, "IndentX");

	public int getGroupLevel() {
		int level = 0;
		// A group whose parent is a group placed directly in the table gives 1; the walk stops at
		// the first parent that is not a table group.
		for (JetObject p = getParent(); p instanceof JetRptTableGroup; p = p.getParent())
			level++;
		return level;
	}

	public Vector getHeaders() {
		// Direct children only; headers inside a nested group belong to that group.
		return JetRptNewTable.childrenOf(this, JetRptTableGroupHeader.class);
	}

	public Vector getFooters() {
		return JetRptNewTable.childrenOf(this, JetRptTableGroupFooter.class);
	}

	/** The header rows shown inline. */
	public Vector getInLineHeaders() {
		Vector v = getHeaders();
		// Filters a fresh list from the end, so removals do not skip entries.
		for (int i = v.size() - 1; i >= 0; i--)
			if (!((JetRptTableGroupHeader) v.elementAt(i)).isInline())
				v.removeElementAt(i);
		return v;
	}

	public int getIndentX() {
		return indentX.getUnit();
	}

	public void setIndentX(int units) {
		indentX.setUnitValue(units);
	}

	public SpecialFunction getSpecialFunction() {
		return (SpecialFunction) specFunc.get();
	}

	public void setSpecialFunction(SpecialFunction f) {
		specFunc.set(f);
	}
}
