/*
 * Wraps a Long for every integer column, so all integer widths share one form.
 */
package jet.connect;

/**
 * An integer value (TINYINT to BIGINT), held as a Long.
 */
public class DbInteger extends DbValue
{
    public DbInteger(DbColDesc desc, int sqlType, Long value)
    {
        super(desc, sqlType, value);
    }
}
