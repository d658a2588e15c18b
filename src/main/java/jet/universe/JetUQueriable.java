/*
 * Collects a table's or query's columns from its children.
 */
package jet.universe;

import java.util.Vector;

import jet.controls.JetString;

/**
 * Something of a data source that gives records: a table (tableName), or a query (JetUQuery).
 * Its columns are its JetUDBField children.
 */
public class JetUQueriable extends JetUResourceEntity {
	private static final long serialVersionUID = 1L;

	public JetString tableName = new JetString(this, "TableName");

	/**
	 * Builds a new Vector on each call, in child order, skipping children that are not columns.
	 * The result is empty when there are no columns.
	 */
	public Vector getColumns() {
		Vector v = new Vector();
		for (int i = 0; i < getChildren().size(); i++)
			if (getChildren().elementAt(i) instanceof JetUDBField)
				v.addElement(getChildren().elementAt(i));
		return v;
	}
}
