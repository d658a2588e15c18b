/*
 * Wraps an SQL ARRAY value as an array of DbValue items, with a null array meaning SQL NULL.
 */
package jet.connect;

/**
 * An ARRAY value: a list of values.
 */
public class DbArray extends DbValue
{
    /** The items; null for NULL. */
    public DbValue[] value;

    public DbArray(DbColDesc desc, int sqlType, DbValue[] value)
    {
        super(desc, sqlType, value);
        this.value = value;
    }

    public boolean isNull()
    {
        return value == null;
    }

    public Object getObject()
    {
        return value;
    }

    /** The items' texts joined by ",". */
    public String toString()
    {
        StringBuffer s = new StringBuffer();
        // The null check makes a NULL array print as "", the same as an empty one; items 1 and 2
        // give "1,2".
        for (int i = 0; value != null && i < value.length; i++)
            s.append(i > 0 ? "," : "").append(value[i]);
        return s.toString();
    }
}
