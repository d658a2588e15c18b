/*
 * Wraps a Boolean read from, or converted for, a BIT or BOOLEAN column.
 */
package jet.connect;

/**
 * A BIT or BOOLEAN value.
 */
public class DbBoolean extends DbValue
{
    public DbBoolean(DbColDesc desc, int sqlType, Boolean value)
    {
        super(desc, sqlType, value);
    }
}
