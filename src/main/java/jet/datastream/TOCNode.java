/*
 * Builds a table-of-contents tree. Each node keeps its text, its type and its place, and holds its
 * children in the order add is called. The place is page 0 at 0, 0 until setPosition is called.
 */
package jet.datastream;

import java.util.Vector;

/**
 * A node of a report's table of contents: the text shown, the kind of object it stands for, where
 * that object lies (page, and x, y in report units) and the nodes under it.
 */
public class TOCNode {

	private String nodeDisplayValue;

	private int objType;

	private int page, x, y;

	private Vector nodes = new Vector();

	public TOCNode(String nodeDisplayValue, int objType) {
		this.nodeDisplayValue = nodeDisplayValue;
		this.objType = objType;
	}

	public String getNodeDisplayValue() {
		return nodeDisplayValue;
	}

	public int getObjType() {
		return objType;
	}

	public int getPage() {
		return page;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setPosition(int page, int x, int y) {
		this.page = page;
		this.x = x;
		this.y = y;
	}

	/** Name of the anchor this node links to, unique for its place. */
	public String getAnchor() {
		// Page 3 at x 120, y 40 gives "a3_120x40".
		return "a" + page + "_" + x + "x" + y;
	}

	public int getNodeCount() {
		return nodes.size();
	}

	public TOCNode getNode(int index) {
		// An index outside 0 to getNodeCount() - 1 throws from Vector.elementAt.
		return (TOCNode) nodes.elementAt(index);
	}

	public void add(TOCNode node) {
		nodes.addElement(node);
	}
}
