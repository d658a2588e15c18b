/*
 * Holds what one report set definition run needs. The arrays and the map are kept as given rather
 * than copied, and rptSetNames and rptSets are paired by index.
 */
package jet.rptservice.pub;

import java.util.Map;

import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

/**
 * A report set definition to run: report sets with their names, the catalog they run on, and the
 * main reports to run with their views (report name to a Vector of view names).
 */
public class RSDInfo
{
    private String[] rptSetNames;

    private JetRptReportSet[] rptSets;

    private JetUUniverse universe;

    private Map mainReportInfos;

    public RSDInfo(String[] rptSetNames, JetRptReportSet[] rptSets, JetUUniverse universe,
            Map mainReportInfos)
    {
        this.rptSetNames = rptSetNames;
        this.rptSets = rptSets;
        this.universe = universe;
        this.mainReportInfos = mainReportInfos;
    }

    public String[] getRptSetNames()
    {
        return rptSetNames;
    }

    public JetRptReportSet[] getRptSets()
    {
        return rptSets;
    }

    /**
     * Indexes rptSets directly, so an index beyond the array throws ArrayIndexOutOfBoundsException
     * and a null array throws NullPointerException.
     */
    public JetRptReportSet getRptSet(int i)
    {
        return rptSets[i];
    }

    public JetUUniverse getUniverse()
    {
        return universe;
    }

    public Map getMainReportInfos()
    {
        return mainReportInfos;
    }
}
