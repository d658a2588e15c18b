/*
 * Wraps a java.util.Date for a DATE or TIME column.
 */
package jet.connect;

/**
 * A DATE or TIME value.
 */
public class DbDate extends DbValue
{
    public DbDate(DbColDesc desc, int sqlType, java.util.Date value)
    {
        super(desc, sqlType, value);
    }
}
