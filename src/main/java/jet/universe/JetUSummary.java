/*
 * Holds a summary's stored properties and decides the SQL type of its result. getColDesc picks the
 * type from the function name; for other functions it asks the parent data source for the
 * summarized field.
 */
package jet.universe;

import java.sql.Types;

import jet.connect.DbColDesc;
import jet.controls.JetString;

/**
 * A summary of a data source: function (Sum, Count, Avg, Max, Min...) of the column fieldName for
 * each group of groupBy (all records when empty; for a dynamic summary a group level number).
 * specFunc names a special grouping function applied to the group-by values.
 */
public class JetUSummary extends JetUResourceEntity {
	private static final long serialVersionUID = 1L;

	public JetString function = new JetString(this, "Function", "Sum");
	public JetString fieldName = new JetString(this, "Field");
	public JetString groupBy = new JetString(this, "GroupBy");
	public JetString specFunc = new JetString(this, "SpecialFunction");

	public String getFunction() {
		return function.get();
	}

	public String getFieldName() {
		return fieldName.get();
	}

	public String getGroupByFld() {
		return groupBy.get();
	}

	public String getSpecFunc() {
		return specFunc.get();
	}

	/** Counts are integers, sums and averages doubles; other functions keep the column's type. */
	public DbColDesc getColDesc() {
		// A missing function counts as empty and takes the field-type path. Matching is by prefix,
		// so "CountDistinct" gives INTEGER.
		String f = getFunction() == null ? "" : getFunction().toLowerCase();
		if (f.startsWith("count"))
			return colDesc(Types.INTEGER);
		// "average" is listed because it does not start with "avg".
		if (f.startsWith("sum") || f.startsWith("avg") || f.startsWith("average"))
			return colDesc(Types.DOUBLE);
		// Only a summary whose parent is a data source can look its field up. Otherwise, or when
		// the field or its type is unknown, the type is DOUBLE. Max over a DATE column gives DATE.
		JetUResourceEntity field = getParent() instanceof JetUDatabase
				? ((JetUDatabase) getParent()).getResourceByName(getFieldName()) : null;
		DbColDesc d = field == null ? null : field.getColDesc();
		return colDesc(d == null ? Types.DOUBLE : d.getSqlType());
	}
}
