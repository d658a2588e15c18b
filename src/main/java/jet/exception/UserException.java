/*
 * Carries an engine error code with optional arguments and builds its message from them only when
 * asked; Exception keeps the cause.
 */
package jet.exception;

/**
 * An error of the engine told by its number. The message is the number, followed by the
 * arguments when there are any.
 */
public class UserException extends Exception
{
    private int code;

    private Object[] args;

    public UserException(int code, Object[] args, Throwable cause)
    {
        super(cause);
        this.code = code;
        this.args = args;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        StringBuffer s = new StringBuffer(String.valueOf(code));
        // Null args gives just the code; code 12 with args {"a", "b"} gives "12: a, b".
        for (int i = 0; args != null && i < args.length; i++)
            s.append(i == 0 ? ": " : ", ").append(args[i]);
        return s.toString();
    }
}
