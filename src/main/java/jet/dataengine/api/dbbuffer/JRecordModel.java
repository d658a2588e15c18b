/*
 * Adds a name index to the column list of a buffer. Both the stored keys and the looked-up name
 * are upper-cased, so "amount" finds the column "Amount".
 */
package jet.dataengine.api.dbbuffer;

import java.util.Hashtable;

import jet.connect.DbColDesc;

/**
 * The record model of a buffer: its columns, found by index or by name (ignoring case).
 */
public class JRecordModel extends RecordModelInfo
{
    private Hashtable byName = new Hashtable();

    public JRecordModel(DbColDesc[] colDescs)
    {
        super(colDescs);
        // Walks down from the last column to index 1 and skips the record-number column 0. If two
        // names differ only in case, the lower index is put last and wins.
        for (int i = colDescs.length; --i > 0;)
            if (colDescs[i].getColName() != null)
                byName.put(colDescs[i].getColName().toUpperCase(), colDescs[i]);
    }

    /** The column of the name, ignoring case; null when there is none. */
    public DbColDesc getColDesc(String name)
    {
        return name == null ? null : (DbColDesc) byName.get(name.toUpperCase());
    }
}
