/*
 * Turns either a record model or a JDBC query into an in-memory JDbBufferData. The query path
 * prepares and binds the statement, reads every row into a new buffer whose cell 0 is reserved for
 * the record number, and closes the statement once all rows are held. Every SQLException on the
 * way leaves as a DSException.
 */
package jet.dataengine.api.dbbuffer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;

/**
 * Makes record buffers: empty ones of a record model, or ones filled from a query.
 */
public class DbBufferDataFactory
{
    /**
     * An empty buffer of the model's columns (and its grouping), growing from capacity records by
     * increment records.
     */
    public JDbBufferData createDbBufferData(RecordModelInfo info, long capacity, long increment)
            throws DSException
    {
        // The new model shares the info's column array rather than copying it.
        JRecordModel model = new JRecordModel(info.getColDescs());
        // Carries over the info's leaf group list, null when the info was never grouped.
        model.setGroupable(info.getGroupable());
        return new JDbBufferData(model, (int) capacity, (int) increment);
    }

    /**
     * Runs the query on the connection, the values bound in order to its ? markers, and holds its
     * records.
     */
    public JDbBufferData createDbBufferData(Connection conn, String sql, Object[] params)
            throws DSException
    {
        try
        {
            // The statement is closed in the finally block below only after
            // createDbBufferData(ResultSet) has read every row, so the buffer never depends on the
            // open result set.
            PreparedStatement ps = conn.prepareStatement(sql);
            try
            {
                for (int i = 0; params != null && i < params.length; i++)
                    ps.setObject(i + 1, params[i]);
                return createDbBufferData(ps.executeQuery());
            }
            finally
            {
                ps.close();
            }
        }
        catch (SQLException e)
        {
            // A DSException from reading the rows is itself an SQLException; it is rethrown as is,
            // so it is not wrapped a second time.
            throw e instanceof DSException ? (DSException) e : new DSException(DSException.QUERY, e);
        }
    }

    /** Reads all records of the result set into a new buffer; the columns are named by label. */
    public JDbBufferData createDbBufferData(ResultSet rs) throws DSException
    {
        try
        {
            ResultSetMetaData md = rs.getMetaData();
            // One slot more than the query's columns: index 0 holds the record number that
            // JDbBufferData.add fills in, and JDBC column i maps to index i.
            DbColDesc[] descs = new DbColDesc[md.getColumnCount() + 1];
            // It is named "", and JRecordModel indexes names only from 1, so this column is never
            // found by name.
            descs[0] = new DbColDesc("", Types.INTEGER);
            for (int i = 1; i < descs.length; i++)
            {
                descs[i] = new DbColDesc(md.getColumnLabel(i), md.getColumnType(i));
                descs[i].setColIndex(i);
            }
            // Starts with room for 64 records and grows by 64 at a time.
            JDbBufferData data = new JDbBufferData(new JRecordModel(descs), 64, 64);
            while (rs.next())
            {
                DbValue[] cells = new DbValue[descs.length];
                // Cell 0 is left null here because add() sets it.
                for (int i = 1; i < descs.length; i++)
                    cells[i] = DbValue.read(rs, i, descs[i]);
                data.add(cells);
            }
            return data;
        }
        catch (SQLException e)
        {
            throw new DSException(DSException.QUERY, e);
        }
    }
}
