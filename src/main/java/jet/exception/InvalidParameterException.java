/*
 * Passes its code, message arguments and cause to UserException as given.
 */
package jet.exception;

/**
 * A parameter value the report cannot take.
 */
public class InvalidParameterException extends UserException
{
    public InvalidParameterException(int code, Object[] args, Throwable cause)
    {
        super(code, args, cause);
    }
}
