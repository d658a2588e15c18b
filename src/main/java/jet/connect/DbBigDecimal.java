/*
 * Wraps an exact decimal read from, or converted for, a NUMERIC or DECIMAL column.
 */
package jet.connect;

/**
 * An exact decimal value (NUMERIC, DECIMAL).
 */
public class DbBigDecimal extends DbValue
{
    public DbBigDecimal(DbColDesc desc, int sqlType, java.math.BigDecimal value)
    {
        super(desc, sqlType, value);
    }
}
