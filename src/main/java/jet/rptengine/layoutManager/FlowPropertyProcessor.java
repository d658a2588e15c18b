/*
 * Tells whether a template object is placed at its own coordinates by comparing its position
 * setting with the first entry of FLOW_POSITION; nothing else is read.
 */
package jet.rptengine.layoutManager;

import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;

/**
 * Reads where objects stand in the flow of their container.
 */
public class FlowPropertyProcessor
{
    /** Whether the object stands at its own place (x, y) rather than before or after the flow. */
    public static boolean isAbsolute(JRObjectTemplate template)
    {
        return template.position.get() == EnumerationConstant.FLOW_POSITION[0];
    }
}
