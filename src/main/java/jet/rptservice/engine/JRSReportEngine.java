/*
 * Maps view names to the JReportEngine running each view of one report, held in a Hashtable. Only
 * code in the same package can add or remove engines, through the package-private methods, while
 * getReport and getViewEngine are public.
 */
package jet.rptservice.engine;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;

/**
 * The engines of one report of a report set run: one report engine for each view that runs.
 */
public class JRSReportEngine
{
    private JetRptReport report;

    private Hashtable viewEngines = new Hashtable();

    JRSReportEngine(JetRptReport report)
    {
        this.report = report;
    }

    public JetRptReport getReport()
    {
        return report;
    }

    /**
     * The engine of the view; null when the view has none yet.
     */
    public JReportEngine getViewEngine(String viewName)
    {
        // A null name gets null back, since Hashtable.get would throw on it; setViewEngine and
        // removeViewEngine have no such check.
        return viewName == null ? null : (JReportEngine) viewEngines.get(viewName);
    }

    void setViewEngine(String viewName, JReportEngine engine)
    {
        viewEngines.put(viewName, engine);
    }

    JReportEngine removeViewEngine(String viewName)
    {
        return (JReportEngine) viewEngines.remove(viewName);
    }

    /**
     * The views that have an engine.
     */
    Enumeration getViewNames()
    {
        return viewEngines.keys();
    }
}
