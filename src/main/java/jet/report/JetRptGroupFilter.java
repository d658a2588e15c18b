/*
 * Stores one group condition as separate named properties and has no logic of its own, so whatever
 * evaluates the filter reads dbField, func, oper, both expressions, not and more together.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetString;

/**
 * A condition on the groups of a group panel: func(dbField) oper exp1 [and exp2], negated by not,
 * joined to the next condition with and or or (more).
 */
public class JetRptGroupFilter extends JetRptObject {
	private static final long serialVersionUID = 1L;

	public JetColumnName dbField = new JetColumnName(this, "DBField");
	public JetString func = new JetString(this, "Function");
	public JetString oper = new JetString(this, "Operator");
	public JetString exp1 = new JetString(this, "Expression1");
	public JetString exp2 = new JetString(this, "Expression2");
	public JetBoolean not = new JetBoolean(this, "Not");
	public JetString more = new JetString(this, "More");
}
