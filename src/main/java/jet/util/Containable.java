/*
 * Gives access to the objects a container holds.
 */
package jet.util;

import java.util.Vector;

/**
 * An object that holds others: a result page or a result container.
 */
public interface Containable {

	public Vector getChildren();
}
