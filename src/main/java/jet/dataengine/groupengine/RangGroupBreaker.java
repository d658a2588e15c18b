/*
 * Translates between DbValueComparer operator names and report phrases by position:
 * PRESENTATIONS[i] is the phrase for NAMES[i], so both arrays must list the operators in the same
 * order.
 */
package jet.dataengine.groupengine;

import jet.util.DbValueComparer;

/**
 * The names of the conditions of specified groups: each operator of DbValueComparer has a name
 * shown in a report ("is between") and an operator name ("between").
 */
public class RangGroupBreaker
{
    private static final String[] PRESENTATIONS = { "is equal to", "is not equal to", "is less than",
            "is less than or equal to", "is greater than", "is greater than or equal to", "is between",
            "is not between", "is one of", "is not one of", "is like", "is not like" };

    /** The shown name of an operator name, ignoring case; null for an unknown one. */
    public static String getPresentationName(String operator)
    {
        // The loop is bounded by PRESENTATIONS.length, so NAMES is read at indexes 0 to 11; a null
        // operator matches nothing.
        for (int i = 0; i < PRESENTATIONS.length; i++)
            if (DbValueComparer.NAMES[i].equalsIgnoreCase(operator))
                return PRESENTATIONS[i];
        return null;
    }

    /** The operator name of a shown name, ignoring case; null for an unknown one. */
    public static String getOperatorByName(String presentation)
    {
        // The first phrase that matches wins.
        for (int i = 0; i < PRESENTATIONS.length; i++)
            if (PRESENTATIONS[i].equalsIgnoreCase(presentation))
                return DbValueComparer.NAMES[i];
        return null;
    }
}
