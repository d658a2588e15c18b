/*
 * Holds the per-view settings of one report view, its style group and RuntimeInfo, which callers
 * set and read through a shared center, plus a link back to the report center that created it.
 */
package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;
import jet.util.RuntimeInfo;

/**
 * What a run keeps of one report view: the style group and the runtime settings its engine runs
 * with.
 */
public class ReportViewCenter
{
    private ReportCenter rptCenter;

    private String styleGroup;

    private RuntimeInfo runtimeInfo;

    ReportViewCenter(ReportCenter rptCenter)
    {
        this.rptCenter = rptCenter;
    }

    public ReportCenter getRptCenter()
    {
        return rptCenter;
    }

    /**
     * The report the view shows.
     */
    public JetRptReport getReportView()
    {
        // The view keeps no report of its own and reads the owning center's report, so all views
        // of one report return the same object.
        return rptCenter.getReport();
    }

    public String getStyleGroup()
    {
        return styleGroup;
    }

    public void setStyleGroup(String styleGroup)
    {
        this.styleGroup = styleGroup;
    }

    public RuntimeInfo getRuntimeInfo()
    {
        return runtimeInfo;
    }

    public void setRuntimeInfo(RuntimeInfo runtimeInfo)
    {
        this.runtimeInfo = runtimeInfo;
    }
}
