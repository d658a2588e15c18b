/*
 * Searches a catalog whose children must all be data sources, since each method casts them to
 * JetUDatabase. Lookups go through the data sources in child order, and the first match wins.
 * getAvailableResourceEntitys lists one query's columns, followed by its data source's formulas,
 * summaries and parameters.
 */
package jet.universe;

import java.util.Vector;

import jet.controls.JetBoolean;

/**
 * A catalog: its data sources (JetUDatabase children), each with its connection settings,
 * queries, formulas, summaries and parameters. A catalog file holds it written with Java
 * serialization.
 */
public class JetUUniverse extends JetUResourceEntity {
	private static final long serialVersionUID = 1L;

	public JetBoolean crossRefApply = new JetBoolean(this, "CrossRefApply");

	public JetUDatabase getDatabase(String dataSourceName) {
		// An unknown name gives null. A child of that name that is not a data source makes the
		// cast fail.
		return (JetUDatabase) getChild(dataSourceName);
	}

	/** The resource of that name in the first data source that has one, or null. */
	public JetUResourceEntity getResourceByName(String resourceName) {
		for (int i = 0; i < getChildren().size(); i++) {
			// Every child must be a data source, or this cast fails.
			JetUResourceEntity e = ((JetUDatabase) getChildren().elementAt(i)).getResourceByName(resourceName);
			if (e != null)
				return e;
		}
		return null;
	}

	/**
	 * What a report on the query can use: the query's columns, then the data source's formulas,
	 * summaries and parameters.
	 */
	public Vector getAvailableResourceEntitys(String dataSourceName, String queryName) {
		Vector v = new Vector();
		JetUDatabase db = getDatabase(dataSourceName);
		// An unknown data source gives an empty list.
		if (db == null)
			return v;
		JetUQueriable q = db.getQueriableByResourceName(queryName);
		// An unknown query still lists the formulas, summaries and parameters.
		if (q != null)
			v.addAll(q.getColumns());
		for (int i = 0; i < db.getChildren().size(); i++) {
			Object o = db.getChildren().elementAt(i);
			// These are kept in child order, with the kinds mixed together.
			if (o instanceof JetUFormula || o instanceof JetUSummary || o instanceof JetUParameter)
				v.addElement(o);
		}
		return v;
	}

	/** The names of the catalog's data sources. */
	public Vector getAllDatabaseNames() {
		Vector v = new Vector();
		for (int i = 0; i < getChildren().size(); i++)
			v.addElement(((JetUDatabase) getChildren().elementAt(i)).name.get());
		return v;
	}

	/** Whether the catalog's queries refer to each other (every run then checks its templates). */
	public boolean isCrossRefApply() {
		return crossRefApply.get();
	}
}
