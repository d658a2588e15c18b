/*
 * Finds a view's elements by name through the child lookup, which ignores case.
 */
package jet.universe.businesslogic;

import jet.universe.JetUResourceEntity;

/**
 * A business logic view of a data source: its DataElementInfo children.
 */
public class JBusinessLogic extends JetUResourceEntity implements BLNode {
	private static final long serialVersionUID = 1L;

	public DataElementInfo getDataElement(String qualifiedName) {
		JetUResourceEntity e = getChild(qualifiedName);
		// A child of that name that is not an element gives null.
		return e instanceof DataElementInfo ? (DataElementInfo) e : null;
	}

	public String getDisplayName() {
		return name.get();
	}

	public int getElementType() {
		return 0;
	}
}
