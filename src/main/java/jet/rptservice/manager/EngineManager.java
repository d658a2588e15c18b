/*
 * Builds a JReportEngine for a report set opened from a running engine by wrapping the set in a
 * new JRptSetEngine that shares the main engine's external query runner.
 */
package jet.rptservice.manager;

import java.util.Vector;

import jet.report.JetLink;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.util.RuntimeInfo;

/**
 * Makes the engines of reports that a running report starts.
 */
public class EngineManager
{
    /**
     * The engine of the current view of the linked report set, on the main engine's connection
     * and with its settings; the link names the report and view the caller then asks its set
     * engine for.
     */
    public static JReportEngine createLinkedReportEngine(JetRptReportSet rptSet,
            JReportEngine mainEngine, String instName, JetLink link, Vector columnsToSort,
            RuntimeInfo runtimeInfo)
    {
        JRptSetEngine setEngine = new JRptSetEngine(rptSet, mainEngine.getExternalQueryRunner());
        String rptName = rptSet.getCurReportId();
        // Picks the set's current report and that report's current view, then copies the locale
        // and time zone so the linked output formats like the main one.
        JReportEngine engine = setEngine.getReportViewEngine(rptName,
                rptSet.getReport(rptName).getCurViewName());
        engine.setLocale(mainEngine.getLocale());
        engine.setTimeZone(mainEngine.getTimeZone());
        return engine;
    }
}
