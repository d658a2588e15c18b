/*
 * Looks up one data source's resources by name. Every search goes through getChild, so the first
 * match in child order wins. getResourceByName tries a direct child first, then a query-qualified
 * column, then the columns of every query.
 */
package jet.universe;

import jet.controls.JetString;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * A data source of the catalog: the JDBC connection settings, and as children its queries and
 * tables (JetUQueriable), formulas, summaries, parameters and business logic views.
 */
public class JetUDatabase extends JetUResourceEntity {
	private static final long serialVersionUID = 1L;

	public JetString driver = new JetString(this, "Driver");
	public JetString url = new JetString(this, "URL");
	public JetString user = new JetString(this, "User");
	public JetString password = new JetString(this, "Password");

	public JetUQueriable getQueriableByResourceName(String queryName) {
		// A child of that name that is not a query or table answers null rather than that child.
		JetUResourceEntity e = getChild(queryName);
		return e instanceof JetUQueriable ? (JetUQueriable) e : null;
	}

	/**
	 * The formula, summary, parameter or query of that name, else the column of that name of the
	 * first query that has one ("Query.Column" names the query); null if none. Names match
	 * ignoring case.
	 */
	public JetUResourceEntity getResourceByName(String resourceName) {
		JetUResourceEntity e = getChild(resourceName);
		// A null name stops here, since getChild answers null for it.
		if (e != null || resourceName == null)
			return e;
		int dot = resourceName.indexOf('.');
		// Splits at the first dot. A dot at position 0 is not a query prefix, so the whole name
		// falls through to the scan. "Orders.Total" searches only Orders, and a missing query or
		// column there answers null without trying the other queries.
		if (dot > 0) {
			JetUQueriable q = getQueriableByResourceName(resourceName.substring(0, dot));
			return q == null ? null : q.getChild(resourceName.substring(dot + 1));
		}
		// Queries are tried in child order, so a column name shared by two queries resolves to the
		// first one.
		for (int i = 0; i < getChildren().size(); i++)
			if (getChildren().elementAt(i) instanceof JetUQueriable) {
				e = ((JetUQueriable) getChildren().elementAt(i)).getChild(resourceName);
				if (e != null)
					return e;
			}
		return null;
	}

	public JBusinessLogic getBusinessLogic(String blName) {
		JetUResourceEntity e = getChild(blName);
		// A child of that name that is not a business logic view gives null.
		return e instanceof JBusinessLogic ? (JBusinessLogic) e : null;
	}
}
