/*
 * Runs a sub-report, or a component with its own records, on the main report's engine resources.
 * It borrows that engine's external query runner and communicator, so its results land in the main
 * run. Which constructor was used decides isCompEngine, since only the component constructor sets
 * a component. In both cases the allRecords flag is stored as singleThread.
 */
package jet.rptengine;

import jet.formula.FormulaQueue;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

/**
 * The engine of a sub-report, or of a data component that runs on records of its own (a
 * component engine). Its results go to the communicator of the main report; a sub-report's
 * engine lays them into the sub-report's result there (see JReportEngine.subReport).
 */
public class JSubReportEngine extends JReportEngine
{
    private JReportEngine mainEngine;

    private JetRptDataContainer component;

    /**
     * Each engine has a queue of its own, created with it and never replaced.
     */
    private FormulaQueue formulaQueue = new FormulaQueue();

    /**
     * The engine of a sub-report read from its file.
     */
    public JSubReportEngine(JetUUniverse universe, JetRptReportPanel sub, JCommunicator comm,
            boolean allRecords)
    {
        // Engine 0 of the communicator is taken as the main engine, and its query runner is shared
        // with the sub-report.
        super((JetRptReport) sub, comm.getReportEngine(0).getExternalQueryRunner());
        this.universe = universe;
        this.comm = comm;
        this.singleThread = allRecords;
        mainEngine = comm.getReportEngine(0);
    }

    /**
     * The engine of a component of the main engine's report that has records of its own.
     */
    public JSubReportEngine(JReportEngine main, JetRptDataContainer component,
            boolean allRecords)
    {
        // Uses the main engine's report, universe and communicator, so the component's results go
        // to the same pages.
        super(main.getReport(), main.getExternalQueryRunner());
        this.universe = main.universe;
        this.comm = main.getCommunicator();
        this.singleThread = allRecords;
        this.mainEngine = main;
        this.component = component;
    }

    /**
     * Whether this engine runs a component of the main report rather than a sub-report.
     */
    public boolean isCompEngine()
    {
        return component != null;
    }

    public JReportEngine getMainEngine()
    {
        return mainEngine;
    }

    /**
     * The formulas the component computes for its sections and for itself.
     */
    public FormulaQueue getFormulaQueue()
    {
        return formulaQueue;
    }
}
