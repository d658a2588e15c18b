/*
 * Keeps one link condition as three properties; mainColumn is a plain string, unlike subColumn,
 * and may name a parameter instead of a column, and the operator defaults to =.
 */
package jet.report;

import jet.controls.JetColumnName;
import jet.controls.JetString;

/**
 * One condition joining a linked or sub report to its main report: the sub report's subColumn
 * compared by operator (a DbValueComparer operator name) with the main report's mainColumn, or
 * with the parameter of that name.
 */
public class JetRptSubLink extends JetRptObject {
	private static final long serialVersionUID = 1L;

	public JetString mainColumn = new JetString(this, "MainColumn");
	public JetColumnName subColumn = new JetColumnName(this, "SubColumn");
	public JetString operator = new JetString(this, "Operator", "=");
}
