/*
 * Two static helpers: one turns a stop request on a Communicator into an exception, the other
 * gives an object's image area.
 */
package jet.export.util;

import java.awt.Rectangle;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.JRVisiableResult;

/**
 * Helpers of the exporters.
 */
public class ExportUtil {

	/** Ends the export when the engine of the result is being stopped. */
	public static void checkStop(Communicator commu) throws JRStopEngineException {
		// The exception propagates to the caller, ending whatever export loop calls this.
		if (commu.isBeStopping()) {
			throw new JRStopEngineException();
		}
	}

	/** Where the image of an object is drawn: over the whole object, in units relative to it. */
	public static Rectangle getImagePos(JRVisiableResult result) {
		// The origin is 0, 0 because the area is relative to the object itself; only its size is
		// used.
		return new Rectangle(0, 0, result.getWidth(), result.getHeight());
	}
}
