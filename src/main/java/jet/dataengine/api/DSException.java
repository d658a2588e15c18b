/*
 * Carries the data engine's error numbers inside JDBC's SQLException, so code that catches
 * SQLException catches these too; every throw in the buffer classes builds one from a constant
 * below.
 */
package jet.dataengine.api;

import java.sql.SQLException;

/**
 * An error of the data engine, told by its number (the message is the number). A JDBC error
 * that caused it is kept as the cause.
 */
public class DSException extends SQLException
{
    /** The buffer or cursor is closed. */
    public static final int CLOSED = 1;

    /** No record at the position asked for. */
    public static final int NO_RECORD = 2;

    /** The record model has no column of the name asked for. */
    public static final int NO_COLUMN = 3;

    /** The query could not be run or read. */
    public static final int QUERY = 4;

    /** The buffer takes no more records. */
    public static final int FINISHED = 5;

    public DSException(int code, Throwable cause)
    {
        // SQLState is null and the number is also the vendor code, so getErrorCode() returns the
        // same number the message shows as text.
        super(String.valueOf(code), null, code, cause);
    }
}
