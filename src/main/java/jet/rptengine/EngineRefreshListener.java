package jet.rptengine;

/**
 * Told by the communicator when a page that was dirty can be laid out again, and when the run
 * fails.
 */
public interface EngineRefreshListener
{
    /**
     * The page of the given number can be refreshed.
     */
    public void refresh(int pageNum);

    /**
     * The run ended with the given error.
     */
    public void fault(Throwable th);
}
