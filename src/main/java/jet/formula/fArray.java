/*
 * Wraps an array of values as an unnamed value of SQL type ARRAY.
 */
package jet.formula;

import java.sql.Types;

import jet.connect.DbArray;
import jet.connect.DbValue;

/**
 * A list of values made by a formula or given to a parameter that takes several values.
 */
public class fArray extends DbArray
{
    public fArray(DbValue[] value)
    {
        super(null, Types.ARRAY, value);
    }
}
