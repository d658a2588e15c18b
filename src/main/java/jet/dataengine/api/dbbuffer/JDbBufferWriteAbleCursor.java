/*
 * Fills a buffer from records of another source by matching column names, and stops taking records
 * after finish(). The finished flag belongs to this cursor alone; other writable cursors on the
 * same data can still add.
 */
package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;

/**
 * A cursor that also adds records to its buffer, until finish().
 */
public class JDbBufferWriteAbleCursor extends JDbBufferCursor
{
    /**
     * Set only by finish() and never cleared.
     */
    private boolean finished;

    public JDbBufferWriteAbleCursor(JDbBufferData data)
    {
        super(data);
    }

    /**
     * Adds a record taking the source's values of the columns of the same names; columns the
     * source lacks (computed ones, as formulas) start as NULL. Gives the new record's position.
     */
    public int append(Record source) throws DSException
    {
        // Checked before anything is read from the source, so a finished cursor never touches it.
        if (finished)
            throw new DSException(DSException.FINISHED, null);
        DbColDesc[] descs = getRecordModel().getColDescs();
        DbValue[] cells = new DbValue[descs.length];
        for (int i = 1; i < descs.length; i++)
        {
            DbValue v = source.getCell(descs[i].getColName());
            // Each value is rebuilt with this buffer's column description, taking only the source
            // value's object. Index 0 is skipped, and add() fills it.
            cells[i] = DbValue.create(descs[i], v == null ? null : v.getObject());
        }
        // The data checks its own closed flag here, so appending to a closed buffer throws CLOSED
        // even before finish().
        return data.add(cells);
    }

    /** Ends the writing: the buffer takes no more records. */
    public void finish()
    {
        finished = true;
    }
}
