/*
 * Reports why an expression failed to parse or evaluate. The number says the kind of failure, and
 * the part names the token, field, value or sub-expression at fault.
 */
package jet.dataengine.api.expression;

/**
 * An expression that cannot be read or evaluated, told by its number; the message is the number
 * and the part of the expression at fault.
 */
public class ConditionException extends Exception
{
    /** The text is not an expression of the language. */
    public static final int SYNTAX = 1;

    /** A field the record does not have. */
    public static final int NO_FIELD = 2;

    /** An operator applied to values it does not take. */
    public static final int TYPE = 3;

    /** The data the expression reads cannot be read. */
    public static final int DATA = 4;

    public ConditionException(int code, String part)
    {
        // Code 2 with part "Amount" gives the message "2: Amount"; a null part appears as "null".
        super(code + ": " + part);
    }
}
