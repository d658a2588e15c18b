/*
 * Lets a run be timed and cut off. A token registers each engine before it runs, then checkToken
 * is called with the elapsed milliseconds and may throw JRStopEngineException to end the run.
 */
package jet.bean;

import jet.JRStopEngineException;

/**
 * A CPU token an engine bean's runs register with before each run; the token may stop a run that
 * has used up its time. The bean has none and makes none.
 */
public interface CPUToken
{
    public void register(JREngine engine);

    /**
     * @param elapsed the milliseconds the run has taken so far
     * @param finished whether the run has ended
     * @throws JRStopEngineException when the run must stop
     */
    public void checkToken(JREngine engine, long elapsed, boolean finished)
            throws JRStopEngineException;
}
