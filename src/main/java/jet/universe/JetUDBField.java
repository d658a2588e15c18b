/*
 * Describes one catalog column, whose SQL name and type go into the column description.
 */
package jet.universe;

import java.sql.Types;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A column of a query or table: its name in the catalog, its name in the database (column, the
 * same when unset) and its SQL type (java.sql.Types).
 */
public class JetUDBField extends JetUResourceEntity {
	private static final long serialVersionUID = 1L;

	public JetString column = new JetString(this, "Column");
	/**
	 * VARCHAR until a type is set.
	 */
	public JetNumber sqlType = new JetNumber(this, "SqlType", Types.VARCHAR);

	public String getColumnName() {
		String s = column.get();
		// An unset or empty column falls back to the resource name; for example, name "Total" with
		// no column gives "Total".
		return s == null || s.length() == 0 ? name.get() : s;
	}

	public DbColDesc getColDesc() {
		return colDesc(sqlType.get());
	}
}
