/*
 * Holds two containers that are created up front and handed out as they are, so callers fill them
 * in place and never get null.
 */
package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The formulas a report engine computes for each record: those of each section, by section,
 * and those of the data container.
 */
public class FormulaQueue
{
    private Hashtable sectionQueue = new Hashtable();

    private Vector containerQueue = new Vector();

    /** Section to the Vector of its formulas. */
    public Hashtable getSectionQueue()
    {
        return sectionQueue;
    }

    public Vector getContainerQueue()
    {
        return containerQueue;
    }
}
