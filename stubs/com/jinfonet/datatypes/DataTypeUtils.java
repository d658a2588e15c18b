// Stands in for the maker's data-type library: the default display formats of SQL types.
package com.jinfonet.datatypes;

import java.sql.Types;

/**
 * Facts about SQL types (java.sql.Types).
 */
public class DataTypeUtils
{
    /**
     * The format pattern a field of the type shows its values in when the report gives none:
     * a DecimalFormat pattern for numbers, a SimpleDateFormat pattern for dates and times, null
     * for types shown as they are.
     */
    public static String getDefaultFormat(int sqlType)
    {
        switch (sqlType)
        {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            return "#,##0";
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
            return "#,##0.00";
        case Types.DATE:
            return "yyyy-MM-dd";
        case Types.TIME:
            return "HH:mm:ss";
        case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
            return "yyyy-MM-dd HH:mm:ss";
        default:
            return null;
        }
    }
}
