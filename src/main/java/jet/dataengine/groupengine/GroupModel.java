/*
 * Builds and describes the chain of levels of a group tree. createModels makes one level for each
 * position from the root to the leaf and picks the class by position and the parallel flag. It
 * links each level to the one below through next, and callers walk down with nextToMe, reading
 * each level's index and column.
 */
package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

/**
 * A level of a group tree: level 0 is the root, level n groups by the n-th group column. The
 * levels are chained from the root down by nextToMe.
 */
public class GroupModel
{
    private int groupIndex;

    private DbColDesc preprocess;

    private GroupModel next;

    GroupModel(int groupIndex, DbColDesc preprocess)
    {
        this.groupIndex = groupIndex;
        this.preprocess = preprocess;
    }

    /**
     * The levels of a tree grouping by the columns: the root, then a level per column, the last
     * one a LeafGroupModel. Over the branches of a parallel buffer the levels below the root are
     * ParaGroupModels.
     */
    public static GroupModel createModels(DbColDesc[] columns, int branches, boolean parallel)
    {
        GroupModel root = null, last = null;
        // This runs columns.length + 1 times, and level l uses columns[l - 1]: with two columns
        // the chain is root 0, level 1, then leaf 2.
        for (int l = 0; l <= columns.length; l++)
        {
            DbColDesc c = l == 0 ? null : columns[l - 1];
            // The leaf test comes first, so with no columns the root itself is a LeafGroupModel
            // with a null column; a root is never a plain ParaGroupModel.
            GroupModel m = l == columns.length ? new LeafGroupModel(l, c, branches)
                    : parallel && l > 0 ? new ParaGroupModel(l, c, branches) : new GroupModel(l, c);
            // Only the first pass sets root; later passes append to the tail held in last.
            if (last == null)
                root = m;
            else
                last.next = m;
            last = m;
        }
        return root;
    }

    public int getGroupIndex()
    {
        return groupIndex;
    }

    /** The column the level groups by; null for the root. */
    public DbColDesc getPreprocess()
    {
        return preprocess;
    }

    /** The level below, or null for the last one. */
    public GroupModel nextToMe()
    {
        return next;
    }
}
