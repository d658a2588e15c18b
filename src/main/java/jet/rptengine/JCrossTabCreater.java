/*
 * Gathers a crosstab's header values and cell aggregates from records pushed in one at a time,
 * then hands them out by index. The constructor sorts the crosstab's header fields into row or
 * column fields by their columnHeader flag and collects its aggregate fields. prepareFetchRecords
 * resets three sorted maps. Each fetchNewRecord adds the record's row key, column key and, unless
 * the crosstab is empty, its cell's aggregates. finishFetchRecords copies the sorted keys into
 * vectors, which getRowKeys, getColumnKeys and getValue read, so those are only current after it.
 * fetchDataFromCube feeds a cube's cells through the same path.
 */
package jet.rptengine;

import java.sql.Types;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.exception.UserException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * Gathers the values of a crosstab from the records fed to it: the distinct values of its row
 * header fields and of its column header fields (each in ascending order, the first field the
 * outermost), and for each row and column the aggregate (Sum, Count, Avg, Max or Min: the
 * field's summary) of each aggregate field's column over the records of both.
 */
public class JCrossTabCreater
{
    /**
     * Orders DbValue[] keys value by value with DbValue.compare: the first difference decides, so
     * {A, 2} sorts before {A, 10}. Java arrays have no equality by content, so the TreeMaps find
     * equal keys only through this comparator. All keys of one map have the same length.
     */
    private static final Comparator KEY_ORDER = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            DbValue[] x = (DbValue[]) a, y = (DbValue[]) b;
            for (int i = 0; i < x.length; i++)
            {
                int c = x[i].compare(y[i]);
                if (c != 0)
                    return c;
            }
            return 0;
        }
    };

    /**
     * Row and column header fields are kept in the order in which they were found, and that order
     * decides which field is outermost in a key.
     */
    private Vector rowFields = new Vector(), columnFields = new Vector(), aggFields = new Vector();

    private boolean emptyCrosstab;

    private JRecordModel recordModel;

    private JReportEngine engine;

    /** Keys (the values of the header fields) of the rows, of the columns, and of the cells (row then column values) to their aggregates. */
    private TreeMap rows, columns, cells;

    /**
     * Sorted copies of the row and column keys, filled by finishFetchRecords. They are empty until
     * then and go stale after a new gathering until it is called again.
     */
    private Vector rowKeys = new Vector(), columnKeys = new Vector();

    public JCrossTabCreater(JetRptCTCrossTab crossTab)
    {
        Vector headers = new Vector();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(crossTab,
                JetRptCTHdDBField.class, headers);
        for (int i = 0; i < headers.size(); i++)
        {
            JetRptCTHdDBField f = (JetRptCTHdDBField) headers.elementAt(i);
            (f.columnHeader.get() ? columnFields : rowFields).addElement(f);
        }
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(crossTab,
                JetRptCTAggField.class, aggFields);
        // Starts with empty maps, so records can be fed without a separate reset call.
        prepareFetchRecords();
    }

    /** A crosstab without aggregate fields gathers the header values only. */
    public void setEmptyCrosstab(boolean empty)
    {
        emptyCrosstab = empty;
    }

    /** The model of the records to come; a header value missing from a record is a NULL of its column's type. */
    public void setRecordModel(JRecordModel model)
    {
        recordModel = model;
    }

    /** The engine whose run the crosstab is in; reading a cube stops when the run is being stopped. */
    public void setEngine(JReportEngine engine)
    {
        this.engine = engine;
    }

    /** Starts gathering anew. */
    public void prepareFetchRecords()
    {
        rows = new TreeMap(KEY_ORDER);
        columns = new TreeMap(KEY_ORDER);
        cells = new TreeMap(KEY_ORDER);
    }

    /** Starts gathering anew from the first record, which is then fed by fetchNewRecord. */
    public void prepareFetchRecords(JRecord first)
    {
        prepareFetchRecords();
    }

    /** Adds the record's values. */
    public void fetchNewRecord(Record record)
    {
        DbValue[] row = key(record, rowFields), column = key(record, columnFields);
        // The key is also the value, so a repeated header combination replaces its own entry and
        // each distinct combination is kept once.
        rows.put(row, row);
        columns.put(column, column);
        if (emptyCrosstab)
            return;
        // The cell key is the row values followed by the column values. For example, row key
        // {East} and column key {X, Y} give {East, X, Y}. Every record gives the same length,
        // which keeps the comparator's index in range.
        DbValue[] cell = new DbValue[row.length + column.length];
        System.arraycopy(row, 0, cell, 0, row.length);
        System.arraycopy(column, 0, cell, row.length, column.length);
        Aggregate[] aggs = (Aggregate[]) cells.get(cell);
        if (aggs == null)
        {
            // The first record of a cell makes one Aggregate per aggregate field, in aggFields
            // order, which is the order getValue's agg index uses. A null summary means SUM.
            aggs = new Aggregate[aggFields.size()];
            for (int i = 0; i < aggs.length; i++)
                aggs[i] = new Aggregate(((JetRptDBField) aggFields.elementAt(i)).summary.get());
            cells.put(cell, aggs);
        }
        // Each aggregate reads its field's column from the record. Aggregate.add skips a null or
        // NULL value, so such a record adds nothing to that aggregate.
        for (int i = 0; i < aggs.length; i++)
            aggs[i].add(record.getCell(((JetRptDBField) aggFields.elementAt(i)).columnName.get()));
    }

    /** Ends gathering: the rows and columns are then known. */
    public void finishFetchRecords()
    {
        // TreeMap key sets iterate in comparator order, so the vectors list rows and columns in
        // ascending order.
        rowKeys = new Vector(rows.keySet());
        columnKeys = new Vector(columns.keySet());
    }

    /**
     * Feeds the cells of a cube view, one record each. UserException (numbered as
     * DSException.NO_COLUMN) when the cells lack a column the crosstab reads.
     */
    public void fetchDataFromCube(CubeCursor cursor) throws UserException, DSException
    {
        JDbBufferCursor records = cursor.getCells();
        Vector fields = new Vector(rowFields);
        fields.addAll(columnFields);
        fields.addAll(aggFields);
        // Every needed column is checked before any cell is read, so a missing column fails the
        // call before anything is fed from the cube.
        for (int i = 0; i < fields.size(); i++)
        {
            String name = ((JetRptDBField) fields.elementAt(i)).columnName.get();
            if (records.getRecordModel().getColDesc(name) == null)
                throw new UserException(DSException.NO_COLUMN, new Object[] { name }, null);
        }
        // One record object is moved to each position and refreshed, instead of making a record
        // per cell.
        JRecord r = records.createRecord();
        records.beforeFirst();
        // Reading stops early when the engine's communicator is stopping, and the cells read so
        // far stay gathered. With no engine set, every cell is read.
        while (records.next() && (engine == null || !engine.getCommunicator().isBeStopping()))
        {
            r.setPosition(records.getPosition());
            r.refresh();
            fetchNewRecord(r);
        }
    }

    /** The branch of a parallel buffer the crosstab reads: -1, every branch, as it runs on one buffer. */
    public int getSectionBranch()
    {
        return -1;
    }

    public Vector getRowFields()
    {
        return rowFields;
    }

    public Vector getColumnFields()
    {
        return columnFields;
    }

    public Vector getAggFields()
    {
        return aggFields;
    }

    /** The rows: for each, the values of the row header fields (DbValue[]), in order. */
    public Vector getRowKeys()
    {
        return rowKeys;
    }

    public Vector getColumnKeys()
    {
        return columnKeys;
    }

    /** The aggregate of the aggregate field (by index) for the row and the column; null when no record has both. */
    public DbValue getValue(int row, int column, int agg)
    {
        // Rebuilds the cell key from the indexed row and column keys. The comparator finds the
        // stored entry by its values, not by the array object.
        DbValue[] r = (DbValue[]) rowKeys.elementAt(row), c = (DbValue[]) columnKeys.elementAt(column);
        DbValue[] cell = new DbValue[r.length + c.length];
        System.arraycopy(r, 0, cell, 0, r.length);
        System.arraycopy(c, 0, cell, r.length, c.length);
        Aggregate[] aggs = (Aggregate[]) cells.get(cell);
        return aggs == null ? null : aggs[agg].value();
    }

    private DbValue[] key(Record record, Vector fields)
    {
        DbValue[] key = new DbValue[fields.size()];
        for (int i = 0; i < key.length; i++)
        {
            String name = ((JetRptDBField) fields.elementAt(i)).columnName.get();
            key[i] = record.getCell(name);
            // A null cell becomes a NULL of its column's type from the record model. Without a
            // model or without the column, it becomes a VARCHAR NULL. Either way, no key slot is
            // left null.
            if (key[i] == null)
            {
                DbColDesc d = recordModel == null ? null : recordModel.getColDesc(name);
                key[i] = d == null ? DbValue.create(Types.VARCHAR, null) : DbValue.create(d, null);
            }
        }
        return key;
    }

    /** The aggregate of one field over the records of one cell; NULL values are left out. */
    private static class Aggregate
    {
        private String function;

        private double sum;

        private long count;

        /**
         * Stays true only while every non-NULL value added held a Long, so a SUM of whole numbers
         * comes out as BIGINT. A single other value turns it into DOUBLE.
         */
        private boolean integral = true;

        private DbValue best;

        Aggregate(String function)
        {
            // Upper-casing makes summary names match in any case. A name not handled in value()
            // falls through to SUM.
            this.function = function == null ? "SUM" : function.toUpperCase();
        }

        void add(DbValue v)
        {
            // NULLs are not counted, so COUNT is the number of non-NULL values and AVG divides by
            // that number.
            if (v == null || v.isNull())
                return;
            count++;
            sum += v.doubleValue();
            integral &= v.getObject() instanceof Long;
            // best tracks the largest value for MAX and the smallest for every other function;
            // only MAX and MIN read it.
            if (best == null || (function.equals("MAX") ? v.compare(best) > 0 : v.compare(best) < 0))
                best = v;
        }

        DbValue value()
        {
            // A cell whose values are all NULL counts 0, not NULL.
            if (function.equals("COUNT"))
                return DbValue.create(Types.BIGINT, new Long(count));
            if (function.equals("MAX") || function.equals("MIN"))
                return best == null ? DbValue.create(Types.VARCHAR, null) : best;
            // AVG of no values is NULL. For the values 2, 3 and 7 it is 12 / 3 = 4.0.
            if (function.equals("AVG"))
                return DbValue.create(Types.DOUBLE, count == 0 ? null : new Double(sum / count));
            // When integral, the sum is cast to long: the Longs 2 and 5 give BIGINT 7, while 2 and
            // the Double 5.5 give DOUBLE 7.5.
            return integral ? DbValue.create(Types.BIGINT, new Long((long) sum))
                    : DbValue.create(Types.DOUBLE, new Double(sum));
        }
    }
}
