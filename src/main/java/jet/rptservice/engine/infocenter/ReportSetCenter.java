/*
 * Tracks one report set of a run: the set engine driving it, if any, and a ReportCenter per
 * report, created on first request and reused after. Report centers are keyed by the report's
 * instance name rather than the name asked for, so every name that resolves to the same report
 * yields the same center. getUsedDataSet gathers the data sets of several reports through the
 * report logic factory and keeps each one once.
 */
package jet.rptservice.engine.infocenter;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;

/**
 * What a run keeps of its report set: the set engine running it, and a report center for each
 * report of the set, made when first asked for.
 */
public class ReportSetCenter
{
    private JetRptReportSet rptSet;

    private JRptSetEngine rptSetEngine;

    /**
     * Instance name to ReportCenter; only getReportCenter fills it.
     */
    private Hashtable rptCenters = new Hashtable();

    public ReportSetCenter(JetRptReportSet rptSet)
    {
        this.rptSet = rptSet;
    }

    public ReportSetCenter(JRptSetEngine rptSetEngine, JetRptReportSet rptSet)
    {
        this(rptSet);
        this.rptSetEngine = rptSetEngine;
    }

    public JetRptReportSet getRptSet()
    {
        return rptSet;
    }

    /**
     * The set engine of the run; null for a report run on its own.
     */
    public JRptSetEngine getRptSetEngine()
    {
        return rptSetEngine;
    }

    /**
     * The center of the named report; null when the set has no such report.
     */
    public synchronized ReportCenter getReportCenter(String rptName)
    {
        JetRptReport rpt = rptName == null ? null : rptSet.getReport(rptName);
        if (rpt == null)
            return null;
        // Keyed by instance name, so any name the set resolves to this report shares its center.
        ReportCenter rc = (ReportCenter) rptCenters.get(rpt.getInstName());
        if (rc == null)
        {
            rc = new ReportCenter(this, rpt);
            rptCenters.put(rpt.getInstName(), rc);
        }
        return rc;
    }

    /**
     * The data sets the reports use, each once: of the current report (0), the opened reports
     * (1) or all reports (2).
     */
    public Vector getUsedDataSet(int rptStatus)
    {
        // Any status other than 1 or 2 falls through to the current report alone, so 0 and 5 both
        // give one name.
        String[] names = rptStatus == 2 ? rptSet.getAllReportsName() : rptStatus == 1
                ? rptSet.getOpenedRptNames() : new String[] { rptSet.getCurReportId() };
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++)
        {
            List sets = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getReport(names[i]));
            for (int j = 0; j < sets.size(); j++)
            {
                // Contains compares with equals and keeps the order of first appearance, so a data
                // set used by three reports is added once.
                if (!v.contains(sets.get(j)))
                    v.addElement(sets.get(j));
            }
        }
        return v;
    }
}
