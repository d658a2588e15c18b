/*
 * Builds a TOCNode for a report field from its display name and object type; this code sets
 * nothing about where the node is placed.
 */
package jet.rptengine.creator;

import jet.datastream.TOCNode;
import jet.report.JetRptField;

/**
 * Makes the table of contents nodes of template objects.
 */
public class TOCNodeCreator
{
    /**
     * The node of a field: its display name, placed later where the field's result lies.
     */
    public static TOCNode creatorTocNode(JetRptField field)
    {
        return new TOCNode(field.getDisplayName(), field.getObjectType());
    }
}
