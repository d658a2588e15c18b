/*
 * Parses formula text once in its constructor and records whether that worked and which names the
 * text uses.
 */
package jet.formula;

import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;

/**
 * What reading a formula's text found: whether it is a formula of the language, and the names of
 * the fields, formulas and summaries it refers to.
 */
public class FormulaInfo
{
    public boolean parseOK;

    /** The names referred to, each once; null when the text could not be read. */
    public Vector refFormula;

    public FormulaInfo(String text)
    {
        try
        {
            // When parse throws, this assignment never runs, so refFormula stays null and parseOK
            // false; only ConditionException is caught, and any other failure reaches the caller.
            refFormula = ExpressionToolKit.parse(text).getFieldNames();
            parseOK = true;
        }
        catch (ConditionException e)
        {
            parseOK = false;
        }
    }
}
