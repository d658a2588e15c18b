/*
 * Describes one link target whose report and view may be left null. These are resolved against a
 * report set only when asked for, so the same LinkInfo follows whatever report and view are
 * current in the set at the time of the call.
 */
package jet.rptservice.pub;

import java.util.Hashtable;

import jet.reportset.JetRptReportSet;

/**
 * A link from a running report to a report of a set: the report and view it opens, the values it
 * hands to the linked report's parameters (by name), and whether the linked report takes the
 * style group of the report it is opened from.
 */
public class LinkInfo
{
    private String rptName;

    private String viewName;

    private Hashtable paramValues;

    private boolean transferStyle;

    /**
     * @param rptName the report; null for the set's current report
     * @param viewName the view; null for the report's current view
     * @param paramValues parameter name to value (String, or a Java value of the parameter's type)
     */
    public LinkInfo(String rptName, String viewName, Hashtable paramValues, boolean transferStyle)
    {
        this.rptName = rptName;
        this.viewName = viewName;
        // Null is replaced by an empty table, so getParamValues never returns null.
        this.paramValues = paramValues == null ? new Hashtable() : paramValues;
        this.transferStyle = transferStyle;
    }

    /**
     * The linked report's name; the set's current report when none was given (and the set is
     * known).
     */
    public String getRptName(JetRptReportSet set)
    {
        // Without a set, the stored name is returned as it is, even when null.
        return rptName == null && set != null ? set.getCurReportId() : rptName;
    }

    /**
     * The linked view; the report's current view when none was given (and the set is known).
     */
    public String getViewName(JetRptReportSet set)
    {
        String rpt = getRptName(set);
        // Returns the stored view, which may be null, when one was given or the report can't be
        // found; a null set, for example, gives back the raw value.
        if (viewName != null || set == null || rpt == null || set.getReport(rpt) == null)
            return viewName;
        return set.getReport(rpt).getCurViewName();
    }

    public Hashtable getParamValues()
    {
        return paramValues;
    }

    public boolean isTransferStyle()
    {
        return transferStyle;
    }
}
