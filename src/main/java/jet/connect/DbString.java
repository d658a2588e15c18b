/*
 * Wraps text for character columns and for every SQL type that DbValue.create maps nowhere else.
 */
package jet.connect;

/**
 * A text value (CHAR, VARCHAR, CLOB and any type without a class of its own).
 */
public class DbString extends DbValue
{
    public DbString(DbColDesc desc, int sqlType, String value)
    {
        super(desc, sqlType, value);
    }
}
