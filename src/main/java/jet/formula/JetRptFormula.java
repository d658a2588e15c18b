/*
 * Binds a name to a parsed expression. The text is parsed once at construction, so a bad text
 * fails there with ConditionException, and evaluate reuses the parsed form for each record.
 */
package jet.formula;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.Group;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;

/**
 * A named formula of a report, written in the formula language (see ExpressionToolKit, a plain
 * stand-in for the product's own language).
 */
public class JetRptFormula
{
    private String name;

    private IExpression expression;

    public JetRptFormula(String name, String text) throws ConditionException
    {
        this.name = name;
        expression = ExpressionToolKit.parse(text);
    }

    public String getName()
    {
        return name;
    }

    /** A new column desc for the formula's values: its name and the SQL type of its values. */
    public DbColDesc getColDesc()
    {
        // Makes a fresh desc on each call, typed by the expression, to describe the column that
        // the formula's values fill.
        return new DbColDesc(name, expression.getSqlType());
    }

    /**
     * The value on the record; aggregates run over the group's records, or over the record alone
     * when the group is null.
     */
    public DbValue evaluate(Record record, Group group) throws ConditionException
    {
        return expression.evaluate(record, group);
    }
}
