package jet.rptengine.creator;

import java.util.Vector;

import jet.rptengine.JReportEngine;

/**
 * What the creators of one run share: the engine, the formulas whose values pictures and links
 * name, and the query ID waiting for the next system field that shows it.
 */
public class ExecuteEnv
{
    public JReportEngine engine;

    private Vector formulaNames = new Vector();

    private int currentQueryID = -1;

    public ExecuteEnv(JReportEngine engine)
    {
        this.engine = engine;
    }

    /**
     * Notes a formula whose value a result names (a picture source); each name once.
     */
    public void addFormulaName(String name)
    {
        if (!formulaNames.contains(name))
            formulaNames.addElement(name);
    }

    public Vector getFormulaNames()
    {
        return formulaNames;
    }

    /**
     * Notes the picture a result shows, so exports can fetch it.
     */
    public void addPicName(String name)
    {
        engine.getCommunicator().addPicName(name);
    }

    public int getCurrentQueryID()
    {
        return currentQueryID;
    }

    public void setCurrentQueryID(int id)
    {
        currentQueryID = id;
    }
}
