/*
 * Computes the value of a system field by its type and records each value in the engine's
 * sysValues map, so getPreviousValue returns whatever getSnapShotValue last produced for that
 * field. Group-name fields (type 9) walk up to the enclosing table group. All other types go
 * through value, which reads the engine's start time, names and system variable, or the
 * communicator's page number. Unknown types yield a VARCHAR value holding null.
 */
package jet.rptengine;

import java.sql.Types;
import java.util.Date;

import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.exception.NoRecordsFoundException;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptTableGroup;
import jet.rptengine.creator.ExecuteEnv;

/**
 * Works out the value a system field shows, by its field type:
 * 0 print date, 1 print time, 2 report name, 3 user name, 4 page number, 5 record number,
 * 6 print date and time, 7 date the report was changed, 8 report set name, 9 the value of the
 * table group the field stands in (its group name), 13 view name, 14 page number (shown as
 * "page x of y" once the page count is known).
 */
public class JSysFieldCreater
{
    /**
     * The value of the field as the run stands at this record (null: no record yet). Record
     * types throw NoRecordsFoundException when the run has no records.
     */
    public static DbValue getSnapShotValue(JReportEngine e, ExecuteEnv env,
            JetRptSystemField field, JRecord record) throws NoRecordsFoundException
    {
        int type = field.getFieldType();
        // Only record number and group name depend on records, so only they fail on an empty run;
        // dates, names and page numbers still work.
        if ((type == 5 || type == 9) && e.isNoRecord())
            throw new NoRecordsFoundException();
        DbValue v = type == 9 ? groupValue(field, record) : value(e, type, record);
        // The value is stored even when it holds null, so a later getPreviousValue sees the latest
        // snapshot rather than an older one.
        e.sysValues.put(field, v);
        return v;
    }

    /**
     * The value the field showed last in this run, or null.
     */
    public static DbValue getPreviousValue(JReportEngine e, JetRptSystemField field,
            JRecord record)
    {
        return (DbValue) e.sysValues.get(field);
    }

    private static DbValue groupValue(JetRptSystemField field, JRecord record)
    {
        JetObject p = field.getParent();
        // Climbs the parents until it reaches a table group or runs out, so a field outside any
        // table group gets no group value.
        while (p != null && !(p instanceof JetRptTableGroup))
            p = p.getParent();
        DbValue v = p == null || record == null ? null
                : record.getCell(((JetRptTableGroup) p).groupBy.get());
        // Never returns null: a missing group, record or cell gives a VARCHAR value holding null.
        return v == null ? DbValue.create(Types.VARCHAR, null) : v;
    }

    private static DbValue value(JReportEngine e, int type, JRecord record)
    {
        JCommunicator comm = e.getCommunicator();
        switch (type)
        {
            case 0:
                // Date, time and timestamp all come from the one startTime, so every field of a
                // run shows the same moment, however late it is laid out.
                return DbValue.create(Types.DATE, new java.sql.Date(e.startTime));
            case 1:
                return DbValue.create(Types.TIME, new java.sql.Time(e.startTime));
            case 2:
                return DbValue.create(Types.VARCHAR, e.getRptName());
            case 3:
                return DbValue.create(Types.VARCHAR, e.getSystemVariable().getUserName());
            case 4:
            case 14:
                // Types 4 and 14 give the same plain number here; this method does not build the
                // "x of y" text.
                return DbValue.create(Types.INTEGER, new Integer(comm.getCurPageNum()));
            case 5:
                // The record number is the record's position in its buffer.
                return DbValue.create(Types.INTEGER,
                        record == null ? null : new Integer(record.getPosition()));
            case 6:
                return DbValue.create(Types.TIMESTAMP, new Date(e.startTime));
            case 7:
                return DbValue.create(Types.DATE, e.getSystemVariable().getModifiedDate());
            case 8:
                return DbValue.create(Types.VARCHAR, e.getRptSetName());
            case 13:
                return DbValue.create(Types.VARCHAR, e.getRptViewName());
            default:
                return DbValue.create(Types.VARCHAR, null);
        }
    }
}
