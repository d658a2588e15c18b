/*
 * Keeps an ordered list of child objects and each child's link back to its container. A child is
 * moved out of its old container when it is inserted. Name lookup checks this object first, then
 * each child's subtree in order. After deserialization the transient parent links are rebuilt from
 * the list.
 */
package jet.controls;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import jet.util.Containable;

/**
 * An object that holds other objects (its children, in order).
 */
public class JetContainable extends JetObject implements Containable {
	private static final long serialVersionUID = 1L;

	private Vector children = new Vector();

	/** The children themselves; change them through add, insert and remove. */
	public Vector getChildren() {
		return children;
	}

	/** Adds child at the end, taking it out of the container it was in. */
	public void add(JetObject child) {
		insert(child, children.size());
	}

	public void insert(JetObject child, int index) {
		// A child is in at most one container; if it is already here, it is removed first, which
		// shifts later indices.
		if (child.parent != null)
			child.parent.remove(child);
		// An index past the end is clamped, so add appends; a negative index makes insertElementAt
		// throw.
		children.insertElementAt(child, Math.min(index, children.size()));
		child.parent = this;
	}

	public boolean remove(JetObject child) {
		if (!children.removeElement(child))
			return false;
		child.parent = null;
		return true;
	}

	public JetObject findByName(String name) {
		JetObject found = super.findByName(name);
		// Stops at the first match, searching depth first.
		for (int i = 0; found == null && i < children.size(); i++)
			found = ((JetObject) children.elementAt(i)).findByName(name);
		return found;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Children are read back without their transient parent, so it is set here.
		in.defaultReadObject();
		for (int i = 0; i < children.size(); i++)
			((JetObject) children.elementAt(i)).parent = this;
	}
}
