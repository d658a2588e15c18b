/*
 * Wraps a java.sql.Timestamp for TIMESTAMP and TIMESTAMP_WITH_TIMEZONE columns.
 */
package jet.connect;

/**
 * A TIMESTAMP value.
 */
public class DbTimestamp extends DbValue
{
    public DbTimestamp(DbColDesc desc, int sqlType, java.sql.Timestamp value)
    {
        super(desc, sqlType, value);
    }
}
