/*
 * Turns a DbValue into display text. It uses the wrapped java.text format only when the value's
 * Java object is the kind that format accepts, and the value's own text otherwise. Arrays are
 * flattened recursively into one delimited text.
 */
package jet.util;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;

import jet.connect.DbArray;
import jet.connect.DbValue;

/**
 * Formats values through a java.text format: numbers through a NumberFormat, dates through a
 * DateFormat, text and bytes through a CharBinaryFormat. A value the format does not take, or a
 * format of null, gives the value's own text; NULL gives "".
 */
public class DbValueFormat
{
    /**
     * May be null, in which case no value passes the kind check.
     */
    private Format format;

    public DbValueFormat(Format format)
    {
        this.format = format;
    }

    public String format(DbValue value)
    {
        // Array items are joined with a comma by default.
        return format(value, ",");
    }

    /** Formats a value; the items of an array are formatted one by one and joined by delimiter. */
    public String format(DbValue value, String delimiter)
    {
        if (value instanceof DbArray)
        {
            DbValue[] items = ((DbArray) value).value;
            StringBuffer s = new StringBuffer();
            // A null item list gives "". Nested arrays recurse with the same delimiter.
            for (int i = 0; items != null && i < items.length; i++)
                s.append(i > 0 ? delimiter : "").append(format(items[i], delimiter));
            return s.toString();
        }
        if (value == null || value.isNull())
            return "";
        Object o = value.getObject();
        // The kind check keeps format.format away from objects it would reject with
        // IllegalArgumentException; for example, a String under a NumberFormat is shown as its own
        // text.
        boolean takes = format instanceof NumberFormat ? o instanceof Number
                : format instanceof DateFormat ? o instanceof Date
                        : format instanceof CharBinaryFormat && (o instanceof String || o instanceof byte[]);
        return takes ? format.format(o) : value.toString();
    }
}
