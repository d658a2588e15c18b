/*
 * Maps group orders to report names and back, using each order value as its index into NAMES, so
 * the constants must stay 0, 1 and 2 in array order.
 */
package jet.dataengine.groupengine;

/**
 * The orders groups can be put in, and their names in a report.
 */
public class GroupConstant
{
    public static final int ASCENDING = 0;

    public static final int DESCENDING = 1;

    /** The order in which the group values first appear in the data. */
    public static final int ORIGINAL = 2;

    private static final String[] NAMES = { "Ascending", "Descending", "Original" };

    /** The order of a name, ignoring case; any other name is ASCENDING. */
    public static int getOrderForString(String name)
    {
        // A null name matches nothing and falls through to ASCENDING.
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equalsIgnoreCase(name))
                return i;
        return ASCENDING;
    }

    /** The name of an order; any other number gives the name of ASCENDING. */
    public static String getStringForOrder(int order)
    {
        // The bounds check keeps a bad order from indexing past the array: 5 or -1 both give
        // "Ascending".
        return NAMES[order > 0 && order < NAMES.length ? order : ASCENDING];
    }
}
