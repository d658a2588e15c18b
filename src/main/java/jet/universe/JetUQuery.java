/*
 * Produces a query's SQL from its stored properties. getSQL returns the given SQL, or else builds
 * a select from getColumns and tableName, with innerJoin and where merged by cnd. getPsqlQuery
 * hands on the same two conditions unchanged. The named conditions are a separate map kept beside
 * them.
 */
package jet.universe;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetString;
import jet.universe.psql.RptPsqlQuery;

/**
 * A query of a data source: its SQL as given, or else a select of its columns from its table
 * (tableName), joined by innerJoin and filtered by where.
 */
public class JetUQuery extends JetUQueriable {
	private static final long serialVersionUID = 1L;

	public JetString sql = new JetString(this, "SQL");
	public JetString where = new JetString(this, "Where");
	public JetString innerJoin = new JetString(this, "InnerJoin");
	/** Named conditions a run can pick by name (its where name): name to condition. */
	private Hashtable conditions = new Hashtable();

	/** The SQL of the query: as given, or built from the table and columns. */
	public String getSQL() {
		String s = sql.get();
		// SQL that is blank counts as none.
		if (s != null && s.trim().length() > 0)
			return s;
		StringBuffer sb = new StringBuffer("SELECT ");
		Vector cols = getColumns();
		for (int i = 0; i < cols.size(); i++)
			sb.append(i == 0 ? "" : ", ").append(((JetUDBField) cols.elementAt(i)).getColumnName());
		// With no columns, the query selects all.
		if (cols.size() == 0)
			sb.append('*');
		sb.append(" FROM ").append(tableName.get());
		// Join and where both go into WHERE. For example, table ORDERS, columns ID and TOTAL, join
		// "a.x=b.x" and where "TOTAL>5" give SELECT ID, TOTAL FROM ORDERS WHERE (a.x=b.x) AND
		// (TOTAL>5).
		String cnd = cnd(innerJoin.get(), where.get());
		if (cnd != null)
			sb.append(" WHERE ").append(cnd);
		return sb.toString();
	}

	/** The two conditions joined with AND; either alone where the other is empty; null for none. */
	public static String cnd(String a, String b) {
		boolean hasA = a != null && a.trim().length() > 0;
		boolean hasB = b != null && b.trim().length() > 0;
		// The parentheses keep an OR in either condition from binding across the AND. Blank
		// strings count as absent.
		return hasA && hasB ? "(" + a + ") AND (" + b + ")" : hasA ? a : hasB ? b : null;
	}

	public Hashtable getConditions() {
		// Returns the map itself, so changing it changes the query's conditions.
		return conditions;
	}

	public void setConditions(Hashtable conditions) {
		this.conditions = conditions;
	}

	public RptPsqlQuery getPsqlQuery() {
		return new RptPsqlQuery(where.get(), innerJoin.get());
	}
}
