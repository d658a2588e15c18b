/*
 * Carries the file path as its message and the underlying failure as its cause.
 */
package jet.jetc;

/**
 * A report file could not be found or read.
 */
public class ReadFailureException extends Exception
{
    public ReadFailureException(String fileName, Throwable cause)
    {
        super(fileName, cause);
    }
}
