/*
 * Keeps a filter as one expression string; the text constructor sets it at once, and the
 * no-argument one leaves it to be set later.
 */
package jet.report.filter;

import jet.controls.JetString;
import jet.report.JetRptObject;

/**
 * The filter of a data container or a conditional format, kept in the report as the text of an
 * expression of the formula language (see jet.dataengine.api.expression.ExpressionToolKit).
 */
public class JetFilterExpression extends JetRptObject
{
    private static final long serialVersionUID = 1L;

    public JetString expression = new JetString(this, "Expression");

    public JetFilterExpression()
    {
    }

    public JetFilterExpression(String text)
    {
        expression.set(text);
    }
}
