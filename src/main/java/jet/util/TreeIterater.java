/*
 * Keeps the nodes still to visit in pending. next() expands the node it returned on the previous
 * call before it takes the head of pending, so calling skipBranch between two next() calls stops
 * that expansion.
 */
package jet.util;

import java.util.LinkedList;
import java.util.Vector;

/**
 * Walks a tree from its root: each node, then the nodes under it. The children of a node are
 * those of a Containable; any other node is a leaf. By default the walk is depth first (tree
 * order); breadth first goes level by level.
 */
public class TreeIterater
{
    /**
     * Nodes queued but not yet returned.
     */
    private LinkedList pending = new LinkedList();

    /**
     * The node the previous next() returned; its children are added on the following call.
     */
    private Object last;

    private boolean breadthFirst;

    private boolean skip;

    public TreeIterater()
    {
    }

    public TreeIterater(Object root, boolean breadthFirst)
    {
        reset(root, breadthFirst);
    }

    /** Starts a new walk from root; a null root gives an empty walk. */
    public void reset(Object root, boolean breadthFirst)
    {
        this.breadthFirst = breadthFirst;
        pending.clear();
        if (root != null)
            pending.add(root);
        last = null;
        skip = false;
    }

    /** The next node, or null at the end of the walk. */
    public Object next()
    {
        if (last instanceof Containable && !skip)
        {
            Vector children = ((Containable) last).getChildren();
            if (children != null)
                pending.addAll(breadthFirst ? pending.size() : 0, children);
        }
        // The skip flag covers only one node.
        skip = false;
        // After the end, further calls keep returning null.
        last = pending.isEmpty() ? null : pending.removeFirst();
        return last;
    }

    /** Leaves out the nodes under the node next() returned last. */
    public void skipBranch()
    {
        skip = true;
    }
}
