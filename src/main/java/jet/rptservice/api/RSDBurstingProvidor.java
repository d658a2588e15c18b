/*
 * Supplies a bursting run with its inputs through nested providers. getReportSetNames lists the
 * sets and getReportSetEnv gives one by index. Each ReportSetEnv names its reports and, for each
 * report name, its views. The catalog and each report set come through providers rather than
 * directly.
 */
package jet.rptservice.api;

import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

/**
 * Hands a bursting (page level security) run what it runs: the catalog, and the report sets with
 * the reports and views to run of each.
 */
public interface RSDBurstingProvidor
{
    public CatalogProvidor getCatalogProvidor();

    public String[] getReportSetNames();

    public ReportSetEnv getReportSetEnv(int index);

    /**
     * Gives the catalog of the run.
     */
    public interface CatalogProvidor
    {
        public JetUUniverse getCatalog();
    }

    /**
     * Gives a report set of the run.
     */
    public interface RptSetProvidor
    {
        public JetRptReportSet getReportSet();
    }

    /**
     * One report set of the run: its name, its reports and the views of each.
     */
    public interface ReportSetEnv
    {
        public String getReportSetName();

        public RptSetProvidor getRptSetProvidor();

        public String[] getReportNames();

        public String[] getReportViewNames(String rptName);
    }
}
