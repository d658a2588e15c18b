/*
 * A single callback with no arguments: a listener learns that the run ended, not how.
 */
package jet.rptengine;

/**
 * Told by the communicator when a run with dirty tracking has ended, normally or by a fault.
 */
public interface FinishedListener
{
    public void finished();
}
