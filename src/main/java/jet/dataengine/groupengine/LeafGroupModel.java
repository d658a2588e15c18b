/*
 * Adds no behaviour; createModels uses this type to mark the last level, which keeps its branch
 * count.
 */
package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

/**
 * The last level of a group tree: its groups hold the records.
 */
public class LeafGroupModel extends ParaGroupModel
{
    LeafGroupModel(int groupIndex, DbColDesc preprocess, int branches)
    {
        super(groupIndex, preprocess, branches);
    }
}
