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
     * is).
     */
    public String getStringValue()
    {
        String s = super.getStringValue();
        if (s != null || value == null || value.isNull())
            return s;
        Propertiable p = getPropertyByName("Format");
        String pattern = p == null ? null : (String) p.getObject();
        if (pattern == null || pattern.length() == 0 || pattern.equalsIgnoreCase("null"))
            return value.toString();
        DbValueFormat f = ReportFormat.getOneFormat(value.getSqlType(), pattern, getLocale());
        return f == null ? value.toString() : f.format(value);
    }
}
