package jet.util;

/**
 * A named property of a report object or of one of its results.
 */
public interface Propertiable {

	/** The value. */
	public Object getObject();

	/** The value in its plain, unformatted form. */
	public Object getNormalObject();

	/** The kind of value: 2 a color, 4 a length in units, 9 a list of values, ... */
	public int getPropType();

	/** Whether the value is computed at run time (by a formula) rather than fixed. */
	public boolean isChangeByOther();
}
