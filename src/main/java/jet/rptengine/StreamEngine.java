/*
 * Wraps one report engine in a daemon thread: start spawns the thread and run delegates to the
 * engine. Callers then either join the thread with waitFinished, or poll the communicator with
 * runToPage until a page count is reached. clearMem drops the references but does not stop the
 * thread.
 */
package jet.rptengine;

import com.jinfonet.util.JRLog;

/**
 * Runs one report engine in a thread of its own, so readers take its pages from the
 * communicator while it lays out the rest.
 */
public class StreamEngine implements Runnable
{
    /**
     * The engine this stream runs.
     */
    JReportEngine I;

    private Thread thread;

    public StreamEngine(JReportEngine engine)
    {
        I = engine;
    }

    public synchronized void start()
    {
        thread = new Thread(this, "StreamEngine-" + I.getRptName());
        // The thread is a daemon, so a run still laying out never keeps the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void run()
    {
        I.run();
    }

    /**
     * Blocks until the thread has ended; returns at once when it never started.
     */
    public void waitFinished()
    {
        Thread t = thread;
        // Joining the current thread would block forever, so a call made from inside the run
        // returns at once.
        if (t == null || t == Thread.currentThread())
            return;
        try
        {
            t.join();
        }
        catch (InterruptedException e)
        {
            if (JRLog.isError(2))
                JRLog.error(2, e);
        }
    }

    /**
     * Waits until the run has made the page (-1: the last page) or has ended. The engine lays
     * out pages on its own, so there is nothing to drive, only to wait for.
     */
    public void runToPage(int pageKey)
    {
        JReportEngine engine = I;
        if (engine == null)
            return;
        JCommunicator comm = engine.getCommunicator();
        // Waiting needs the communicator's monitor, and the 300 ms timeout rechecks the conditions
        // even when no one calls notify.
        synchronized (comm)
        {
            // For example, with pageKey 3 and 2 pages made it keeps waiting, and at 3 pages it
            // returns. With -1, only finish or stop ends the wait.
            while (!comm.isFinish() && !comm.isBeStopping()
                    && (pageKey == -1 || comm.getPageNum() < pageKey))
            {
                try
                {
                    comm.wait(300L);
                }
                catch (InterruptedException e)
                {
                    if (JRLog.isError(2))
                        JRLog.error(2, e);
                    // An interrupt ends the wait early, whether or not the page exists.
                    return;
                }
            }
        }
    }

    /**
     * Forgets the engine and its thread; a run still going ends on its own.
     */
    public void clearMem()
    {
        I = null;
        thread = null;
    }
}
