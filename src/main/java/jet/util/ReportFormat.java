/*
 * Chooses a java.text format from the JDBC type code and wraps it in a DbValueFormat, which then
 * decides for each value whether that format applies.
 */
package jet.util;

import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Makes the format of a report field from its SQL type and its format pattern.
 */
public class ReportFormat
{
    public static DbValueFormat getOneFormat(int sqlType, String pattern, Locale locale)
    {
        // Passes no time zone, so dates are formatted in the formatter's default zone.
        return getOneFormat(sqlType, pattern, locale, null);
    }

    /**
     * Numbers take a DecimalFormat pattern, dates and times a SimpleDateFormat pattern (in the
     * time zone, when one is given), text and binary values a CharBinaryFormat mask. Values of
     * other types are shown as they are. A null locale means the default one.
     */
    public static DbValueFormat getOneFormat(int sqlType, String pattern, Locale locale, TimeZone timeZone)
    {
        // The locale sets the decimal and grouping symbols and the month and day names.
        Locale l = locale == null ? Locale.getDefault() : locale;
        Format f = null;
        switch (sqlType)
        {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
            // A null pattern makes the DecimalFormat constructor throw, and so does a malformed
            // one.
            f = new DecimalFormat(pattern, new DecimalFormatSymbols(l));
            break;
        case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
            SimpleDateFormat df = new SimpleDateFormat(pattern, l);
            // Without a zone, the formatter uses the JVM's default zone.
            if (timeZone != null)
                df.setTimeZone(timeZone);
            f = df;
            break;
        case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR:
        case Types.NVARCHAR: case Types.LONGNVARCHAR: case Types.CLOB:
        case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
            // Character and binary types share one mask format.
            f = new CharBinaryFormat(pattern);
            break;
        // Other types, BOOLEAN for example, get a null format, so DbValueFormat shows their values
        // through toString.
        default:
            break;
        }
        // Each call builds new formats. DecimalFormat and SimpleDateFormat hold state and are not
        // thread safe, so one result should not be shared across threads.
        return new DbValueFormat(f);
    }
}
