/*
 * Lets the engine hand a user-defined object's result to the object's renderer before drawing.
 */
package jet.udo;

import jet.datastream.JRVisiableResult;

/**
 * The drawing part of a user-defined object: an AWT component that draws the object's result
 * it is given.
 */
public interface JRObjectRender {

	public void setProperty(JRVisiableResult result);
}
