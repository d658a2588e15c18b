/*
 * Maps a template object type code to a new result of its class, with a plain DSField for any code
 * not listed. It also marks a detail panel recyclable only when each of its children is a field
 * and none of their properties is changed by another. The mapping keeps no state between calls.
 * The static check sets its answer on the panel itself.
 */
package jet.rptengine;

import java.util.Enumeration;
import java.util.Vector;

import jet.datastream.DSBarcode;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.util.Propertiable;

/**
 * Makes the result object for a template object type, and tells which detail sections make
 * results alike for every record.
 */
public class DSObjectRecycler
{
    /**
     * A new result of the type's result class.
     */
    public Object recycleADSObject(int objType)
    {
        // The three codes before the first return all get a DSDBField. Any other code, including
        // an unknown one, falls to the default.
        switch (objType)
        {
            case 258:
            case 266:
            case 393514:
                return new DSDBField();
            case 260:
                return new JDSSystemField();
            case 261:
                return new DSParameterField();
            case 264:
                return new DSBarcode();
            default:
                return new DSField();
        }
    }

    /**
     * A detail section's results can be recycled when it holds fields only, none of whose
     * properties a formula changes, so the results of one record fit the next.
     */
    public static void setRecycleStatus(JetRptDetailPanel panel)
    {
        boolean recyclable = true;
        Vector children = panel.getChildren();
        // The loop condition stops at the first child that rules recycling out. An empty panel
        // stays recyclable.
        for (int i = 0; recyclable && i < children.size(); i++)
        {
            Object child = children.elementAt(i);
            if (!(child instanceof JetRptField))
            {
                recyclable = false;
                // This break leaves the child loop at once. The break in the property loop only
                // leaves that inner loop; the recyclable test in the loop condition then ends the
                // outer one.
                break;
            }
            Enumeration props = ((JetRptField) child).getProperties().elements();
            while (props.hasMoreElements())
            {
                if (((Propertiable) props.nextElement()).isChangeByOther())
                {
                    recyclable = false;
                    break;
                }
            }
        }
        panel.setCanBeRecycled(recyclable);
    }
}
