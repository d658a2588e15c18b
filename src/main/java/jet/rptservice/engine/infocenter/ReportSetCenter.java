package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReportSet;

/**
 * What a run keeps of its report set.
 */
public class ReportSetCenter
{
    private JetRptReportSet rptSet;

    public ReportSetCenter(JetRptReportSet rptSet)
    {
        this.rptSet = rptSet;
    }

    public JetRptReportSet getRptSet()
    {
        return rptSet;
    }
}
