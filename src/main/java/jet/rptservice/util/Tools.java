/*
 * Array helpers that accept null input.
 */
package jet.rptservice.util;

import java.util.Vector;

/**
 * Small helpers of the report set service.
 */
public class Tools
{
    /**
     * The items in brackets, comma-separated; "null" for none.
     */
    public static String toString(Object[] items)
    {
        // A null array gives the text null while an empty one gives []; elements print through
        // String.valueOf, so a null element prints as null.
        if (items == null)
            return "null";
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < items.length; i++)
            sb.append(i == 0 ? "" : ",").append(items[i]);
        return sb.append(']').toString();
    }

    public static Vector toVector(Object[] items)
    {
        Vector v = new Vector();
        // A null array yields an empty Vector rather than null.
        for (int i = 0; items != null && i < items.length; i++)
            v.addElement(items[i]);
        return v;
    }
}
