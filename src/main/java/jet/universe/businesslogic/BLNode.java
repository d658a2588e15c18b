/*
 * Lets business logic views and their elements be shown and told apart by a type code.
 */
package jet.universe.businesslogic;

/**
 * A node of a business logic view: the view, or one of its elements.
 */
public interface BLNode {

	public String getDisplayName();

	/** 0 a view, 1 a data element, 4 a measure. */
	public int getElementType();
}
