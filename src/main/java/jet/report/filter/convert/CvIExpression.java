/*
 * Works one way only: the expression's toString is stored as text, which CvJetExpression parses
 * back.
 */
package jet.report.filter.convert;

import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;

/**
 * Turns an engine expression into the report object that keeps it.
 */
public class CvIExpression
{
    /** A filter object holding the expression's text form. */
    public JetFilterExpression cvIExpresstion(IExpression exp)
    {
        // exp must not be null, since its text is always read.
        return new JetFilterExpression(exp.toString());
    }
}
