/*
 * Reverses CvIExpression by parsing a filter's stored text with ExpressionToolKit.parse; nothing
 * is caught here, so ConditionException passes straight to the caller.
 */
package jet.report.filter.convert;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;

/**
 * Turns the report object of a filter back into an engine expression.
 */
public class CvJetExpression
{
    /** Reads the object's text; ConditionException when it is not an expression. */
    public IExpression cvExpression(JetFilterExpression filter) throws ConditionException
    {
        return ExpressionToolKit.parse(filter.expression.get());
    }
}
