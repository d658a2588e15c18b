/*
 * Collects a template object's hyperlink data: the link property itself, the JetRptSubLink
 * children that pass values, and the linked report's columns those children target.
 * getLinkTargetComponent and getDefaultTargetComSubLinks both build on getParameterLinks. Called
 * with the name that getDefaultTargetComponent returns, getDefaultTargetComSubLinks always gives
 * null.
 */
package jet.rptengine.util;

import java.util.List;
import java.util.Vector;

import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptSubLink;

/**
 * Reads the hyperlink settings of a template object for a run.
 */
public class RunTimeTools
{
    public static JetLink getLinkProperty(JRObjectTemplate template)
    {
        // The cast fails with ClassCastException when the link property is not a JetLink.
        return (JetLink) template.getLinkProperty();
    }

    /**
     * The links (JetRptSubLink children) that pass values of the object's record to the linked
     * report; null when there are none.
     */
    public static List getParameterLinks(JRObjectTemplate template)
    {
        Vector links = new Vector();
        Vector children = template.getChildren();
        // The links keep the order of the template's children.
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i) instanceof JetRptSubLink)
                links.addElement(children.elementAt(i));
        }
        // An empty result becomes null, so callers must check for null, not for emptiness.
        return links.size() == 0 ? null : links;
    }

    /**
     * The columns of the linked report its records are sorted by: those the links pass values
     * to.
     */
    public static Vector getLinkTargetComponent(JRObjectTemplate template)
    {
        Vector columns = new Vector();
        List links = getParameterLinks(template);
        // The null check covers a template with no links, which then gives an empty Vector rather
        // than null.
        for (int i = 0; links != null && i < links.size(); i++)
        {
            columns.addElement(((JetRptSubLink) links.get(i)).subColumn.get());
        }
        return columns;
    }

    /**
     * The component of the linked report the link leads to. A link names a report only, so it
     * leads to none: "".
     */
    public static String getDefaultTargetComponent(JRObjectTemplate template)
    {
        return "";
    }

    /**
     * The links whose values pick the target component's record: all the object's links; null
     * when the link leads to no component ("").
     */
    public static List getDefaultTargetComSubLinks(JRObjectTemplate template, String compName)
    {
        return compName.length() == 0 ? null : getParameterLinks(template);
    }
}
