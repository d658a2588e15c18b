/*
 * Template contract that results rely on for their object type and instance name.
 */
package jet.datastream;

import jet.util.PropertySetable;

/**
 * A report template object whose results go into the result stream.
 */
public interface DSTemplatible extends PropertySetable {

	public int getObjectType();

	public String getInstName();
}
