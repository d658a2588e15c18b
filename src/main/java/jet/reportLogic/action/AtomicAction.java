/*
 * Base of the designer's steps: a subclass implements doAtomicAction, which doAction runs, and
 * fills rstInfo. checkPos turns an object into a child-index path from a root and getObjAtPos
 * walks that path back down, so the pair lets a step find its object again; getStyleProps reads a
 * style sheet's values for an object.
 */
package jet.reportLogic.action;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.css.JCSSException;
import jet.css.StyleSheet;
import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * One step of the designer that changes a report and can be run again. Objects are remembered as
 * positions (child indexes from a root object), so an action still finds them after the objects
 * under the root were replaced by copies. After each run rstInfo tells what changed.
 */
public abstract class AtomicAction {
	/** What the action does; the subclass gives the meaning. */
	protected int actionType;
	/** The ActionResultInfos of the last run. */
	protected Vector rstInfo = new Vector();

	protected AtomicAction(int actionType) {
		this.actionType = actionType;
	}

	/** Runs the action and answers what it made or changed. */
	public Object doAction() {
		return doAtomicAction();
	}

	protected abstract Object doAtomicAction();

	/** The root positions within the table are taken from. */
	protected JetObject getCheckPosRoot(JetRptNewTable table) {
		return table;
	}

	/** The child indexes leading from root to obj; null when obj is not under root. */
	protected int[] checkPos(JetObject root, JetObject obj) {
		Vector path = new Vector();
		// Climbs from obj up to root, putting each index in front so the path reads root-first;
		// e.g. root R with child A at index 2 holding obj at index 0 gives {2, 0}, and obj equal
		// to root gives an empty array.
		for (JetObject o = obj; o != root; o = o.getParent()) {
			// Running out of parents before meeting root means obj is not under root.
			if (o == null || o.getParent() == null)
				return null;
			path.insertElementAt(new Integer(o.getParent().getChildren().indexOf(o)), 0);
		}
		int[] pos = new int[path.size()];
		for (int i = 0; i < pos.length; i++)
			pos[i] = ((Integer) path.elementAt(i)).intValue();
		return pos;
	}

	/** The object at the position under root; null when there is none. */
	protected JetObject getObjAtPos(JetObject root, int[] pos) {
		JetObject o = root;
		// An empty path answers root itself; each step reads the children of the current object.
		for (int i = 0; pos != null && o != null && i < pos.length; i++) {
			Vector children = ((JetContainable) o).getChildren();
			// An index past the end makes the object null, which stops the walk and is answered.
			o = pos[i] < children.size() ? (JetObject) children.elementAt(pos[i]) : null;
		}
		return pos == null ? null : o;
	}

	/**
	 * The values the style sheet gives to the properties of obj and of the objects in it (only
	 * obj with justSelf), by property. An inherited style is the style of the report.
	 */
	protected Hashtable getStyleProps(IReport report, JetObject obj, String style, boolean inherit,
			boolean justSelf) throws JCSSException {
		if (inherit)
			style = ObjectLogicFactory.getViewLogic().getCSSFileName(report);
		Hashtable props = new Hashtable();
		StyleSheet sheet = StyleSheet.load(style);
		if (sheet != null)
			sheet.collect(obj, ObjectLogicFactory.getViewLogic().getStyleNameList(obj), !justSelf, props);
		return props;
	}
}
