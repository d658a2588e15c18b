/*
 * A movable view of one buffer row. setRecordIndex or setPosition only moves the view; refresh
 * reads the row there, either as a copy or as the buffer's own array, and getCell/setCell then
 * work on what was read last. Group and the expression evaluator read many rows with one JRecord
 * this way.
 */
package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;

/**
 * The record of a buffer at a position (from 1). refresh() reads the record at the position;
 * until then, and after moving, the cells are those read last.
 */
public class JRecord implements Record
{
    private JDbBufferData data;

    private int position;

    /**
     * Null until the first refresh, so getCell and setCell need a refresh first.
     */
    private DbValue[] cells;

    JRecord(JDbBufferData data)
    {
        this.data = data;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /** The same as getPosition: the record's place in its buffer. */
    public int getRecordIndex()
    {
        return position;
    }

    public void setRecordIndex(int index)
    {
        position = index;
    }

    /** Reads a copy of the record at the position. */
    public void refresh() throws DSException
    {
        refresh(true);
    }

    /**
     * Reads the record at the position: a copy of its cells, or with copy false the buffer's
     * cells themselves, so that setCell writes into the buffer.
     */
    public void refresh(boolean copy) throws DSException
    {
        // Throws NO_RECORD for a position outside 1..size(), which includes the starting position
        // 0, and throws CLOSED once the data is closed.
        DbValue[] row = data.row(position);
        // The clone copies only the array, so the values are shared with the buffer but setCell on
        // a copy does not reach the buffer.
        cells = copy ? (DbValue[]) row.clone() : row;
    }

    /** The value of the column; the desc must be one of this record's model. */
    public DbValue getCell(DbColDesc desc)
    {
        // Only the column index is used, so a description from another model with a different
        // layout reads the wrong cell.
        return cells[desc.getColIndex()];
    }

    public DbValue getCell(String name)
    {
        // A missing column gives null. The expression evaluator turns that into NO_FIELD.
        DbColDesc d = data.getRecordModel().getColDesc(name);
        return d == null ? null : getCell(d);
    }

    /** Sets the value of the column in the cells read last (see refresh). */
    public void setCell(DbColDesc desc, DbValue value)
    {
        cells[desc.getColIndex()] = value;
    }
}
