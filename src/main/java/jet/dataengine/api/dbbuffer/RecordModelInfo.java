/*
 * Holds the column list of a buffer together with its leaf group list. The list starts null;
 * Group.createTree sets it after grouping, and DbBufferDataFactory copies it into a new model. The
 * array is held and returned without copying.
 */
package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.dataengine.groupengine.LeafGroupList;

/**
 * The columns of the records of a buffer (index 0 the record number, data columns from 1), and
 * the leaf groups the records are grouped into, when they are grouped.
 */
public class RecordModelInfo
{
    private DbColDesc[] colDescs;

    /**
     * One list shared by whoever reads it; setting it replaces it for every holder of this model.
     */
    private LeafGroupList groupable;

    public RecordModelInfo(DbColDesc[] colDescs)
    {
        this.colDescs = colDescs;
    }

    public DbColDesc[] getColDescs()
    {
        return colDescs;
    }

    public LeafGroupList getGroupable()
    {
        return groupable;
    }

    public void setGroupable(LeafGroupList groupable)
    {
        this.groupable = groupable;
    }
}
