/*
 * A group level that keeps the number of branches it spans and accepts branch numbers from 0 to
 * that count minus one.
 */
package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

/**
 * A level of a group tree over the branches of a parallel buffer.
 */
public class ParaGroupModel extends GroupModel
{
    private int branches;

    ParaGroupModel(int groupIndex, DbColDesc preprocess, int branches)
    {
        super(groupIndex, preprocess);
        this.branches = branches;
    }

    /** Whether the level groups the records of the branch. */
    public boolean isChildBranch(int branch)
    {
        // With 3 branches, 0 to 2 are accepted, while 3 and -1 are not.
        return branch >= 0 && branch < branches;
    }
}
