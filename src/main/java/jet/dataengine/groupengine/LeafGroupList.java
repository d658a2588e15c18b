/*
 * Holds its Vector of leaf groups by reference; clone copies the Vector but not the groups, so
 * both lists share the same group objects.
 */
package jet.dataengine.groupengine;

import java.util.Vector;

/**
 * The leaf groups of a buffer (the groups that hold its records), in record order.
 */
public class LeafGroupList implements Cloneable
{
    private Vector leaves;

    public LeafGroupList(Vector leaves)
    {
        this.leaves = leaves;
    }

    public Vector getLeafGroups()
    {
        return leaves;
    }

    /** A list of the same groups, which can be changed apart from this one. */
    public Object clone()
    {
        return new LeafGroupList((Vector) leaves.clone());
    }
}
