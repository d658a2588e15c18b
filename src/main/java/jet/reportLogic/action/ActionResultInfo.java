/*
 * Holds the result of one action run: the changed object from the constructor, with its parent and
 * change kind set afterwards; AtomicAction keeps such objects in rstInfo.
 */
package jet.reportLogic.action;

import jet.controls.JetObject;

/**
 * What an action changed: the object, the object it is in, and the kind of change (3 a property,
 * 15 a move).
 */
public class ActionResultInfo {
	private JetObject component;
	private JetObject parentComponent;
	private int actionType;

	public ActionResultInfo(JetObject component) {
		this.component = component;
	}

	public void setParentcomponent(JetObject parentComponent) {
		this.parentComponent = parentComponent;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
