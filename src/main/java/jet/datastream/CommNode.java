/*
 * Wraps a Communicator as a node of the linked-run tree and rebuilds its child nodes from the
 * run's links on every getChildren call, so the tree is walked lazily.
 */
package jet.datastream;

import java.util.Vector;

import jet.util.Containable;

/**
 * A report run in the tree of runs linked from one another: its children are the runs it links
 * to.
 */
public class CommNode implements Containable {

	private Communicator comm;

	public CommNode(Communicator comm) {
		this.comm = comm;
	}

	public Communicator getComm() {
		return comm;
	}

	/** Nodes of the runs linked from this one. */
	public Vector getChildren() {
		Vector v = new Vector();
		Vector links = comm.getLinkComms();
		// A null link list gives an empty child list; each call makes new CommNode objects, so
		// nodes from separate calls are never the same instance.
		for (int i = 0; links != null && i < links.size(); i++) {
			v.addElement(new CommNode((Communicator) links.elementAt(i)));
		}
		return v;
	}
}
