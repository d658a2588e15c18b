// Stands in for the maker's painting constants.
package guitools;

/**
 * Constants shared by the painters.
 */
public interface PainterConstants {

	/** Depth of an object's shadow in report units (1/20 inch). */
	public static final int DEFAULT_SHADOW_WIDTH = 240;
}
