/*
 * Passes its error code, message arguments and cause to UserException unchanged.
 */
package jet.exception;

/**
 * The engine could not be prepared before the run (report or parameters not loadable).
 */
public class EngingPreinitException extends UserException
{
    public EngingPreinitException(int code, Object[] args, Throwable cause)
    {
        super(code, args, cause);
    }
}
