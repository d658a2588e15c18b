/*
 * Ties one report of a run to the set center that made it and hands out one ReportViewCenter per
 * view name, so every caller asking for a view shares the same object and its settings.
 */
package jet.rptservice.engine.infocenter;

import java.util.Hashtable;

import jet.reportset.JetRptReport;

/**
 * What a run keeps of one report: a view center for each of its views, made when first asked
 * for.
 */
public class ReportCenter
{
    private ReportSetCenter rptSetCenter;

    private JetRptReport report;

    private Hashtable viewCenters = new Hashtable();

    ReportCenter(ReportSetCenter rptSetCenter, JetRptReport report)
    {
        this.rptSetCenter = rptSetCenter;
        this.report = report;
    }

    public JetRptReport getReport()
    {
        return report;
    }

    public ReportSetCenter getRptSetCenter()
    {
        return rptSetCenter;
    }

    /**
     * Synchronized so two threads asking for a new view name get the same center; a null name
     * throws, because Hashtable rejects null keys.
     */
    public synchronized ReportViewCenter getReportViewCenter(String viewName)
    {
        ReportViewCenter vc = (ReportViewCenter) viewCenters.get(viewName);
        if (vc == null)
        {
            vc = new ReportViewCenter(this);
            viewCenters.put(viewName, vc);
        }
        return vc;
    }
}
