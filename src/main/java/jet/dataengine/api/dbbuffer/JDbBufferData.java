/*
 * Holds the records of one buffer in a Vector shared by every cursor and JRecord made on it. The
 * methods that touch the rows are synchronized on the data. row() hands out the stored arrays
 * themselves, so a JRecord refreshed without copying writes straight into the buffer. After
 * close() the rows are gone and every checked call throws CLOSED.
 */
package jet.dataengine.api.dbbuffer;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;

/**
 * Records held in memory. Each record is an array of values by column index; cell 0 holds the
 * record's number at the time it was added. Records are at positions 1 to size().
 */
public class JDbBufferData
{
    private JRecordModel model;

    private Vector rows;

    private boolean closed;

    public JDbBufferData(JRecordModel model, int capacity, int increment)
    {
        this.model = model;
        // The capacity and increment go straight to the Vector. An increment of 0 makes the Vector
        // double its size when it grows.
        rows = new Vector(capacity, increment);
    }

    public JRecordModel getRecordModel()
    {
        return model;
    }

    public synchronized int size()
    {
        return rows.size();
    }

    /** A cursor before the first record. */
    public JDbBufferCursor createCursor() throws DSException
    {
        check();
        return new JDbBufferCursor(this);
    }

    /** A cursor that also adds records. */
    public JDbBufferWriteAbleCursor createWriteAbleCursor() throws DSException
    {
        check();
        return new JDbBufferWriteAbleCursor(this);
    }

    /**
     * Puts the records in the order of the comparator, which compares records as DbValue arrays.
     * Equal records keep their order.
     */
    public synchronized void sort(Comparator order) throws DSException
    {
        check();
        Collections.sort(rows, order);
    }

    /** Frees the records; the buffer and its cursors can no longer be read. */
    public synchronized void close() throws DSException
    {
        closed = true;
        // size() does not check the closed flag, so after close it returns 0 and does not throw.
        rows.removeAllElements();
    }

    /**
     * Returns the stored array, not a copy. Positions run from 1, so position 0 (a fresh JRecord)
     * and size()+1 (a cursor past the end) both throw NO_RECORD.
     */
    synchronized DbValue[] row(int position) throws DSException
    {
        check();
        if (position < 1 || position > rows.size())
            throw new DSException(DSException.NO_RECORD, null);
        return (DbValue[]) rows.elementAt(position - 1);
    }

    /** Adds a record (cell 0 is set to its number) and gives its position. */
    synchronized int add(DbValue[] cells) throws DSException
    {
        check();
        DbColDesc[] descs = model.getColDescs();
        // Cell 0 becomes the position at the time of adding, e.g. 3 for the third record. sort()
        // moves the arrays but leaves cell 0 as it is, so after a sort cell 0 keeps the insertion
        // number while the position changes.
        cells[0] = DbValue.create(descs[0], new Integer(rows.size() + 1));
        rows.addElement(cells);
        return rows.size();
    }

    private void check() throws DSException
    {
        if (closed)
            throw new DSException(DSException.CLOSED, null);
    }
}
