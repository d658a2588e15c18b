/*
 * Wraps a code, optional message arguments and an optional cause into a UserException; the
 * constructors that take no code use 0.
 */
package jet.rptservice.api.exception;

import jet.exception.UserException;

/**
 * A report set run could not be scheduled or carried out. It is told by its number; one made
 * from another error takes that error's number when it has one.
 */
public class JRScheduleException extends UserException
{
    public JRScheduleException()
    {
        super(0, null, null);
    }

    public JRScheduleException(int code)
    {
        super(code, null, null);
    }

    public JRScheduleException(int code, Throwable cause)
    {
        super(code, null, cause);
    }

    public JRScheduleException(int code, Object[] args, Throwable cause)
    {
        super(code, args, cause);
    }

    public JRScheduleException(Throwable cause)
    {
        // The cause becomes the single message argument as well as the cause; a cause that is not
        // a UserException gives code 0.
        super(cause instanceof UserException ? ((UserException) cause).getCode() : 0,
                new Object[] { cause }, cause);
    }
}
