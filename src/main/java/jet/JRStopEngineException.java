/*
 * A checked exception with no message or cause, so its type alone signals the stop.
 */
package jet;

/**
 * Thrown when a report engine is stopped while a reader waits for its results.
 */
public class JRStopEngineException extends Exception {

	public JRStopEngineException() {
		super();
	}
}
