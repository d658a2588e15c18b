/*
 * Edits and searches the tree of JetObjects that makes up a report: add and remove change a
 * container's children, and the lookups walk down the tree with TreeIterater or up it through
 * getParent. The other logic classes use it for their tree searches.
 */
package jet.reportLogic.objectLogic;

import java.util.List;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.util.TreeIterater;

/**
 * Adds objects to containers, takes them out, and finds objects in a report's tree.
 */
public class BasicComponentLogic {

	/** Adds child at the end of parent's children; returns child. */
	public JetObject add(JetContainable parent, JetObject child) {
		return add(parent, child, -1);
	}

	/**
	 * Inserts child at index (at the end for -1 or past the end); returns child. A container the
	 * child is in still lists it: callers take it out first with remove.
	 */
	public JetObject add(JetContainable parent, JetObject child, int index) {
		// Clamps the index: for a parent with 3 children, -1 or 7 becomes 3, which appends.
		if (index < 0 || index > parent.getChildren().size())
			index = parent.getChildren().size();
		child.setParentDirectly(null);
		parent.insert(child, index);
		return child;
	}

	/** As add(parent, child, index); the designer's view is refreshed or not, and there is none here. */
	public JetObject add(JetContainable parent, JetObject child, int index, boolean refresh) {
		return add(parent, child, index);
	}

	/** Takes obj out of its container; returns obj. */
	public JetObject remove(JetObject obj) {
		if (obj.getParent() != null)
			obj.getParent().remove(obj);
		return obj;
	}

	/** Adds to list every object of class c under root (not root itself), in tree order. */
	public void getAllPosterityComponentByClass(JetObject root, Class c, List list) {
		TreeIterater it = new TreeIterater(root, false);
		// The iterator's first value is thrown away unchecked; by this method's contract that
		// value is root itself.
		it.next();
		for (Object o; (o = it.next()) != null;)
			if (c.isInstance(o))
				list.add(o);
	}

	/** The report the object is in, or null. */
	public IReport getIReportOf(JetObject obj) {
		// Starts at obj itself, so a report passed in is returned as its own report.
		for (JetObject o = obj; o != null; o = o.getParent())
			if (o instanceof IReport)
				return (IReport) o;
		return null;
	}
}
