/*
 * Gives every catalog resource a stored name and a child lookup that ignores case. It also gives a
 * column description that subclasses with values override by calling colDesc.
 */
package jet.universe;

import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetString;

/**
 * A named resource of the catalog: a data source, a query or table, a column, a formula, a
 * summary, a parameter, a business logic element.
 */
public class JetUResourceEntity extends JetContainable {
	private static final long serialVersionUID = 1L;

	public JetString name = new JetString(this, "Name");

	public String getResourceNameInUpperCase() {
		// Null for an unnamed resource.
		return name.get() == null ? null : name.get().toUpperCase();
	}

	/** The name and SQL type of the values of the resource; null for a resource with no values. */
	public DbColDesc getColDesc() {
		return null;
	}

	/** The child resource of that name (ignoring case), or null. */
	public JetUResourceEntity getChild(String childName) {
		// A null name finds nothing. Children that are not resources are skipped, and the first
		// match in child order wins.
		for (int i = 0; childName != null && i < getChildren().size(); i++) {
			Object o = getChildren().elementAt(i);
			if (o instanceof JetUResourceEntity && childName.equalsIgnoreCase(((JetUResourceEntity) o).name.get()))
				return (JetUResourceEntity) o;
		}
		return null;
	}

	protected DbColDesc colDesc(int sqlType) {
		// The description always carries the resource's own name with the given type.
		return new DbColDesc(name.get(), sqlType);
	}
}
