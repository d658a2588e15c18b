/*
 * Lets callers fetch one Propertiable of the object by its name.
 */
package jet.util;

/**
 * An object that holds properties by name.
 */
public interface PropertySetable {

	public Propertiable getPropertyByName(String name);
}
