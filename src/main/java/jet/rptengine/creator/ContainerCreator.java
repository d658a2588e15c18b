/*
 * Adds the state a container laid out in passes needs: a layout manager, the current record, the
 * state code read by getStateCode, and a flag for one extra pass after the last record. Nothing
 * here sets them apart from the flag's setter.
 */
package jet.rptengine.creator;

import jet.connect.Record;
import jet.report.JRObjectTemplate;
import jet.rptengine.layoutManager.LayoutManager;

/**
 * Makes the results of a container that is laid out in passes: each pass gives a block of it and
 * leaves a state code, 0 once the container is done (subclasses tell the other codes).
 */
public abstract class ContainerCreator extends AbstractCreator
{
    protected LayoutManager layoutManager;

    /** The record the container's layout is at, where a subclass keeps one. */
    protected Record currentRecord;

    protected int stateCode;

    private boolean iterateLastTime;

    protected ContainerCreator(JRObjectTemplate template)
    {
        super(template);
    }

    public int getStateCode()
    {
        return stateCode;
    }

    /** Whether the container is laid out once more after the last record of its container. */
    public boolean isIterateLastTime()
    {
        return iterateLastTime;
    }

    public void setIterateLastTime(boolean b)
    {
        iterateLastTime = b;
    }
}
