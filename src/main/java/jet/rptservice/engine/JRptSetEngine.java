package jet.rptservice.engine;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;

/**
 * Runs the report views of one report set on one connection: one engine for each view asked
 * for.
 */
public class JRptSetEngine
{
    private ReportSetCenter center;

    private Connection connection;

    private Hashtable engines = new Hashtable();

    private Vector threads = new Vector();

    public JRptSetEngine(JetRptReportSet reportSet, Connection connection)
    {
        center = new ReportSetCenter(reportSet);
        this.connection = connection;
    }

    public JetRptReportSet getReportSet()
    {
        return center.getRptSet();
    }

    public ReportSetCenter getReportSetCenter()
    {
        return center;
    }

    /**
     * The engine of the view of the report, made on the first call; null when the set has no
     * such report.
     */
    public synchronized JReportEngine getReportViewEngine(String rptName, String viewName)
    {
        String key = rptName + "/" + viewName;
        JReportEngine engine = (JReportEngine) engines.get(key);
        if (engine == null)
        {
            JetRptReport report = getReportSet().getReport(rptName);
            if (report == null)
                return null;
            engine = new JReportEngine(report, connection)
            {
                public void run()
                {
                    threads.addElement(Thread.currentThread());
                    super.run();
                }
            };
            engine.setRptSetEngine(this);
            engines.put(key, engine);
        }
        return engine;
    }

    /**
     * Stops every engine of the set.
     */
    public synchronized void stop()
    {
        java.util.Enumeration e = engines.elements();
        while (e.hasMoreElements())
            ((JReportEngine) e.nextElement()).stop();
    }

    /**
     * The threads the set's engines run in.
     */
    public Thread[] getAllThreads()
    {
        Thread[] t = new Thread[threads.size()];
        threads.copyInto(t);
        return t;
    }
}
