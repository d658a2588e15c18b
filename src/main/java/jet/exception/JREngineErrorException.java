/*
 * Always built with code 0, no arguments and no cause.
 */
package jet.exception;

/**
 * The engine met an error that stops the run.
 */
public class JREngineErrorException extends UserException
{
    public JREngineErrorException()
    {
        super(0, null, null);
    }
}
