/*
 * Always built with code 0, no arguments and no cause.
 */
package jet.exception;

/**
 * The data a value needs has no records.
 */
public class NoRecordsFoundException extends UserException
{
    public NoRecordsFoundException()
    {
        super(0, null, null);
    }
}
