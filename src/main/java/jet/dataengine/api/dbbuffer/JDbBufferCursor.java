/*
 * Walks one JDbBufferData by position and hands out JRecords that read from it. Closing a cursor
 * only blocks that cursor's own calls; the data and other cursors on it stay usable. next() moves
 * the position, while createRecord gives a record with its own position that is set apart from the
 * cursor.
 */
package jet.dataengine.api.dbbuffer;

import java.util.Comparator;

import jet.dataengine.api.DSException;

/**
 * Moves over the records of a buffer. Positions count from 1; 0 is before the first record.
 */
public class JDbBufferCursor
{
    protected JDbBufferData data;

    /**
     * Starts at 0, before the first record, and reaches at most size()+1, after the last record.
     */
    private int position;

    /**
     * Checked by the cursor's own methods; size() and getRecordModel() ignore it.
     */
    private boolean closed;

    public JDbBufferCursor(JDbBufferData data)
    {
        this.data = data;
    }

    public JRecordModel getRecordModel()
    {
        return data.getRecordModel();
    }

    public int size()
    {
        return data.size();
    }

    /** 2 when the buffer has no records, 1 when it has. */
    public int isNoRecord()
    {
        return size() == 0 ? 2 : 1;
    }

    public void beforeFirst() throws DSException
    {
        check();
        position = 0;
    }

    /** Moves to the next record; false, and after the last record, when there is none. */
    public boolean next() throws DSException
    {
        check();
        // The position stops at size()+1. With 2 records, next() goes 0→1 (true), 1→2 (true), 2→3
        // (false), then stays at 3 and keeps returning false.
        if (position <= size())
            position++;
        return position <= size();
    }

    public int getPosition()
    {
        return position;
    }

    /** A record of this buffer, before the first position until one is set. */
    public JRecord createRecord() throws DSException
    {
        check();
        return new JRecord(data);
    }

    /**
     * Puts the buffer's records in the order of the comparator, which compares records as
     * DbValue arrays by column index. Equal records keep their order.
     */
    public void sort(Comparator order) throws DSException
    {
        check();
        data.sort(order);
    }

    /**
     * Marks only this cursor; the shared data and its records are left as they are.
     */
    public void close() throws DSException
    {
        closed = true;
    }

    private void check() throws DSException
    {
        if (closed)
            throw new DSException(DSException.CLOSED, null);
    }
}
