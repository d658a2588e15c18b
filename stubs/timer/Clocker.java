// Stands in for the maker's timing library: logs how long a step took.
package timer;

import com.jinfonet.util.JRLog;

/**
 * Measures the time from its creation.
 */
public class Clocker
{
    private long start = System.currentTimeMillis();

    /** Logs the label and the milliseconds since creation, when tracing is on. */
    public void output(String label)
    {
        if (JRLog.isTrace(0))
            JRLog.print(label + ": " + (System.currentTimeMillis() - start) + " ms");
    }
}
