package jet.connect;

/**
 * A row of values that can be read by column name.
 */
public interface Record
{
    /**
     * The value of the named column, the name compared ignoring case; null when the record has no
     * such column.
     */
    DbValue getCell(String name);
}
