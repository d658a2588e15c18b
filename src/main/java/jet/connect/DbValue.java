/*
 * Turns JDBC column data and plain Java objects into typed record values. read fetches a column
 * with the getter that matches its SQL type and maps SQL NULL to a null object. It then hands the
 * result to create, which converts text or numbers into the Java class that type uses and picks
 * the matching subclass. compare orders values of different kinds, and doubleValue and toString
 * convert them. An array becomes a DbArray of element values, each made by the column-less create.
 */
package jet.connect;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * A value of a record, typed by the SQL type of its column. The subclass follows the type
 * (DbString, DbInteger, DbDouble, DbBigDecimal, DbDate, DbTimestamp, DbBoolean, DbBinary, DbArray);
 * a null value keeps its type.
 */
public abstract class DbValue implements Cloneable, Serializable
{
    /**
     * Transient: a deserialized value loses its column but keeps sqlType, which is a plain field.
     */
    private transient DbColDesc colDesc;

    private int sqlType;

    /** The Java value, or null for an SQL NULL. */
    protected Object object;

    protected DbValue(DbColDesc colDesc, int sqlType, Object value)
    {
        this.colDesc = colDesc;
        // When a column is given, its type wins; the argument counts only for computed values made
        // with a null column.
        this.sqlType = colDesc != null ? colDesc.getSqlType() : sqlType;
        this.object = value;
    }

    /** The column the value was read from; null for a computed or deserialized value. */
    public DbColDesc getColDesc()
    {
        return colDesc;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    public boolean isNull()
    {
        return object == null;
    }

    public Object getObject()
    {
        return object;
    }

    /** The numeric value: 0 when null or not a number; booleans give 1 and 0. */
    public double doubleValue()
    {
        if (object instanceof Number)
            return ((Number) object).doubleValue();
        if (object instanceof Boolean)
            return ((Boolean) object).booleanValue() ? 1 : 0;
        return 0;
    }

    /**
     * Orders two values: NULL first, numbers by value, dates by time, booleans false first, any
     * other pair by text.
     */
    public int compare(DbValue other)
    {
        // A null other counts as an SQL NULL.
        Object o = other == null ? null : other.object;
        if (object == null || o == null)
            return (object == null ? 0 : 1) - (o == null ? 0 : 1);
        if (object instanceof Number && o instanceof Number)
        {
            // A Double on either side forces a floating comparison. Otherwise both sides are
            // parsed from their text as BigDecimal, so Long 10 and BigDecimal 10.00 compare equal.
            if (object instanceof Double || o instanceof Double)
                return Double.compare(((Number) object).doubleValue(), ((Number) o).doubleValue());
            return new BigDecimal(object.toString()).compareTo(new BigDecimal(o.toString()));
        }
        if (object instanceof Date && o instanceof Date)
            return ((Date) object).compareTo((Date) o);
        if (object instanceof Boolean && o instanceof Boolean)
            return ((Boolean) object).compareTo((Boolean) o);
        // Kinds that do not match fall back to text order, so the string "10" sorts before the
        // number 9.
        return toString().compareTo(other.toString());
    }

    /** The text of the value; "" for NULL. */
    public String toString()
    {
        return object == null ? "" : object.toString();
    }

    public Object clone()
    {
        try
        {
            // Shallow: the clone shares the held object and the column.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    /** A value of the column's type made from a Java object, converted where needed. */
    public static DbValue create(DbColDesc desc, Object o)
    {
        return create(desc, desc.getSqlType(), o);
    }

    /** A computed value of the given SQL type. */
    public static DbValue create(int sqlType, Object o)
    {
        return create(null, sqlType, o);
    }

    private static DbValue create(DbColDesc d, int t, Object o)
    {
        // Each branch takes null, the target class itself, or an object whose trimmed text parses;
        // text that does not parse throws the parser's runtime exception.
        switch (t)
        {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            // Numbers are narrowed with longValue, so 3.9 becomes 3; the text " 42 " is trimmed
            // and parsed to 42.
            return new DbInteger(d, t, o == null ? null : new Long(o instanceof Number
                    ? ((Number) o).longValue() : Long.parseLong(o.toString().trim())));
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
            return new DbDouble(d, t, o == null ? null : new Double(o instanceof Number
                    ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim())));
        case Types.NUMERIC: case Types.DECIMAL:
            // A BigDecimal is kept as it is; anything else goes through its text, so the Double
            // 0.1 becomes BigDecimal "0.1".
            return new DbBigDecimal(d, t, o == null || o instanceof BigDecimal ? (BigDecimal) o
                    : new BigDecimal(o.toString().trim()));
        case Types.DATE: case Types.TIME:
            // A Date of any subclass is kept; text is parsed as yyyy-mm-dd for DATE and hh:mm:ss
            // for TIME.
            return new DbDate(d, t, o == null || o instanceof Date ? (Date) o
                    : t == Types.DATE ? (Date) java.sql.Date.valueOf(o.toString().trim())
                            : java.sql.Time.valueOf(o.toString().trim()));
        case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
            // A plain Date is widened to a Timestamp of the same milliseconds; text must be in
            // yyyy-mm-dd hh:mm:ss[.f] form.
            return new DbTimestamp(d, t, o == null ? null : o instanceof Timestamp ? (Timestamp) o
                    : o instanceof Date ? new Timestamp(((Date) o).getTime())
                            : Timestamp.valueOf(o.toString().trim()));
        case Types.BIT: case Types.BOOLEAN:
            // Any text but "true", in any case, gives false, so "yes" and "1" become false.
            return new DbBoolean(d, t, o == null || o instanceof Boolean ? (Boolean) o
                    : Boolean.valueOf(o.toString().trim()));
        case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
            // No conversion happens: o must already be a byte array or null, or the cast throws
            // ClassCastException; the same holds for ARRAY with DbValue[].
            return new DbBinary(d, t, (byte[]) o);
        case Types.ARRAY:
            return new DbArray(d, t, (DbValue[]) o);
        default:
            // CHAR, VARCHAR, CLOB and every other unmapped type keep the object's text.
            return new DbString(d, t, o == null ? null : o.toString());
        }
    }

    /** Reads column col (from 1) of the current row of rs as a value of the column desc. */
    public static DbValue read(ResultSet rs, int col, DbColDesc desc) throws SQLException
    {
        Object o;
        // Primitive getters return 0 or false for NULL, which is why wasNull is checked after the
        // read.
        switch (desc.getSqlType())
        {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            o = new Long(rs.getLong(col));
            break;
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
            o = new Double(rs.getDouble(col));
            break;
        case Types.NUMERIC: case Types.DECIMAL:
            o = rs.getBigDecimal(col);
            break;
        case Types.DATE:
            o = rs.getDate(col);
            break;
        case Types.TIME:
            o = rs.getTime(col);
            break;
        case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
            o = rs.getTimestamp(col);
            break;
        case Types.BIT: case Types.BOOLEAN:
            o = Boolean.valueOf(rs.getBoolean(col));
            break;
        case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
            o = rs.getBytes(col);
            break;
        case Types.ARRAY:
            Array a = rs.getArray(col);
            // The elements are converted by the array's base type and have no column.
            o = a == null ? null : toValues((Object[]) a.getArray(), a.getBaseType());
            break;
        default:
            o = rs.getString(col);
        }
        // wasNull reports on the last column read, so it must come right after the getter above.
        return create(desc, rs.wasNull() ? null : o);
    }

    private static DbValue[] toValues(Object[] items, int type)
    {
        DbValue[] re = new DbValue[items.length];
        for (int i = 0; i < items.length; i++)
            re[i] = create(type, items[i]);
        return re;
    }
}
