/*
 * Base of the report's objects: adds to the containment tree a position among siblings, an
 * editable mark, a per-run template number and an afterInit pass that walks down the children.
 */
package jet.report;

import jet.controls.JetContainable;

/**
 * An object of a report: a panel, a section, a field, a table part, a data set.
 */
public class JetRptObject extends JetContainable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it reads back as 0 from a report file until a run sets it again.
	 */
	private transient short templateIndex;
	private boolean editable;

	/**
	 * Returns -1 when the object has no parent, otherwise its position in the parent's children.
	 */
	public int getIndexInChildren() {
		return getParent() == null ? -1 : getParent().getChildren().indexOf(this);
	}

	/** Marks the object as made or changed through the design API. */
	public void setEditable() {
		editable = true;
	}


	/** Brings values worked out from the children up to date, for this object and all under it. */
	public void afterInit() {
		// The base version does nothing itself but pass the call on; children that are not
		// JetRptObjects are skipped, and nothing beneath them is reached.
		for (int i = 0; i < getChildren().size(); i++)
			if (getChildren().elementAt(i) instanceof JetRptObject)
				((JetRptObject) getChildren().elementAt(i)).afterInit();
	}

	/** The kind of object, as the results of a run record it; 0 for kinds with no result of their own. */
	public int getObjectType() {
		return 0;
	}

	/** The number of this object among the templates of its report, given when a run registers it. */
	public short getTemplateIndex() {
		return templateIndex;
	}

	public void setTemplateIndex(short index) {
		templateIndex = index;
	}

	public boolean canBeBrowse() {
		return true;
	}
}
