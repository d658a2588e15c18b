package jet.dataengine.api.expression;

import java.io.Serializable;
import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.Group;

/**
 * An expression of the formula language (see ExpressionToolKit), read from its text form. Its
 * toString is that text form, which ExpressionToolKit.parse reads back. It is saved with the
 * report objects that hold it (a conditional format keeps its condition).
 */
public interface IExpression extends Serializable
{
    /**
     * The value on the record. Aggregates (Sum, Count, Avg, Max, Min) run over the records of the
     * group, or over the record alone when the group is null.
     */
    DbValue evaluate(Record record, Group group) throws ConditionException;

    /** Whether the value on the record is true: the expression as a filter. */
    boolean accept(Record record) throws ConditionException;

    /** The SQL type of the values (java.sql.Types), Types.OTHER where it follows unknown fields. */
    int getSqlType();

    /** The names of the fields it refers to, each once, in order of appearance. */
    Vector getFieldNames();
}
