/*
 * Maps property numbers to the names that properties are registered under.
 */
package jet.naming;

/**
 * Names of properties the code refers to by number. No name table is held here, so a number
 * answers itself: the property of number n is the one registered under the name getNameByID(n).
 */
public class PropertyNameConstant {

	public static String getNameByID(int id) {
		// For example, 1960 gives "1960".
		return String.valueOf(id);
	}
}
