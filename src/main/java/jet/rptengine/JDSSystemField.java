/*
 * Adds a run value and a query ID to the system field result, and builds its display text from the
 * value when the field has no text of its own.
 */
package jet.rptengine;

import jet.connect.DbValue;
import jet.datastream.DSSystemField;
import jet.util.DbValueFormat;
import jet.util.Propertiable;
import jet.util.ReportFormat;

/**
 * The result of a system field: the run's value it shows (page number, date, ...) and, for a
 * query ID field, the query whose ID it shows.
 */
public class JDSSystemField extends DSSystemField
{
    private DbValue value;

    /**
     * Stays -1 until setQueryID is called.
     */
    private int queryID = -1;

    public DbValue getValue()
    {
        return value;
    }

    public void setValue(DbValue value)
    {
        this.value = value;
    }

    public void setQueryID(int queryID)
    {
        this.queryID = queryID;
    }

    /**
     * The text set on the field, else its value in the field's Format ("null" or none: as it
     * is); a "page x of y" field (type 14) adds " of " and the page count once the run knows it.
     */
    public String getStringValue()
    {
        String s = super.getStringValue();
        // Text already on the field wins. A missing or NULL value returns what the superclass
        // gave, which may be null.
        if (s != null || value == null || value.isNull())
            return s;
        Propertiable p = getPropertyByName("Format");
        String pattern = p == null ? null : (String) p.getObject();
        DbValueFormat f = pattern == null || pattern.length() == 0
                || pattern.equalsIgnoreCase("null") ? null
                : ReportFormat.getOneFormat(value.getSqlType(), pattern, getLocale());
        s = f == null ? value.toString() : f.format(value);
        Propertiable type = getPropertyByName("FieldType");
        // Only a field of type 14 whose communicator is a JCommunicator gets the page count added.
        // Every other field returns the formatted value as it is.
        if (type == null || ((Integer) type.getObject()).intValue() != 14
                || !(getCommunicator() instanceof JCommunicator))
            return s;
        JCommunicator comm = (JCommunicator) getCommunicator();
        int total = comm.getTotalPageNumber(comm.getReportEngine(0).totalPageKey);
        // A total of 0 or less leaves the text alone. With the text 3 and a total of 12, the
        // result reads 3 of 12.
        return total <= 0 ? s : s + " of " + total;
    }
}
