/*
 * Holds the name, JDBC type and record index of one column. DbValue reads the type from it to pick
 * the value class and to fix each value's SQL type. The copy constructor copies all three fields,
 * and isGroupable leaves out binary and large-object types.
 */
package jet.connect;

/**
 * Describes one column of a record: its name, its JDBC type (java.sql.Types) and its index in the
 * record. Index 0 is the record-number column; data columns count from 1, as in JDBC.
 */
public class DbColDesc
{
    private String colName;

    private int sqlType;

    /**
     * The (name, type) constructor does not set it, so it stays 0 until setColIndex is called.
     */
    private int colIndex;

    public DbColDesc(String colName, int sqlType)
    {
        this.colName = colName;
        this.sqlType = sqlType;
    }

    /**
     * Unlike the two-argument constructor, this one also carries over the index.
     */
    public DbColDesc(DbColDesc other)
    {
        this(other.colName, other.sqlType);
        colIndex = other.colIndex;
    }

    public String getColName()
    {
        return colName;
    }

    public void setColName(String colName)
    {
        this.colName = colName;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    public int getColIndex()
    {
        return colIndex;
    }

    public void setColIndex(int colIndex)
    {
        this.colIndex = colIndex;
    }

    /** Whether records can be grouped on the column: any type but binary and large objects. */
    public boolean isGroupable()
    {
        // CLOB and NCLOB are left out here even though DbValue keeps them as text.
        switch (sqlType) {
            case java.sql.Types.BINARY:
            case java.sql.Types.VARBINARY:
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.BLOB:
            case java.sql.Types.CLOB:
            case java.sql.Types.NCLOB:
                return false;
            default:
                return true;
        }
    }
}
