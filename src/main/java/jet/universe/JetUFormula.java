/*
 * Holds a formula's stored properties and derives from them the parsed formula information and the
 * column description its results take.
 */
package jet.universe;

import java.sql.Types;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.formula.FormulaInfo;

/**
 * A formula of a data source: its text (run by the formula engine), the SQL type of its result,
 * and the group-by fields it is computed for (empty for every record).
 */
public class JetUFormula extends JetUResourceEntity {
	private static final long serialVersionUID = 1L;

	public JetString formula = new JetString(this, "Formula");
	/**
	 * Results count as VARCHAR until a type is set.
	 */
	public JetNumber returnType = new JetNumber(this, "ReturnType", Types.VARCHAR);
	public JetVector groupBy = new JetVector(this, "GroupBy");

	/** What reading the formula's text found. */
	public FormulaInfo getFormulaInfo() {
		// The text is parsed again on every call, so the result always follows the current formula
		// text.
		return new FormulaInfo(formula.get());
	}

	public Vector getGroupByVector() {
		return groupBy.get();
	}

	public DbColDesc getColDesc() {
		return colDesc(returnType.get());
	}
}
