/*
 * Wraps a Double for a REAL, FLOAT or DOUBLE column, or for a computed floating value.
 */
package jet.connect;

/**
 * A floating-point value (REAL, FLOAT, DOUBLE).
 */
public class DbDouble extends DbValue
{
    public DbDouble(DbColDesc desc, int sqlType, Double value)
    {
        super(desc, sqlType, value);
    }
}
