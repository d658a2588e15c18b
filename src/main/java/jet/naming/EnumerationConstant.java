/*
 * Lists the allowed values of enumerated properties as arrays looked up by index; for example,
 * "Center" is horizontal alignment 1.
 */
package jet.naming;

/**
 * Names and values of the enumerated properties; a name's index is its value.
 */
public class EnumerationConstant {

	/**
	 * Indexes run from 0 to 3, and 0, Left, is the default the fields use.
	 */
	public static final String[] ALIGNMENT_HOR_STR_NAMES = {"Left", "Center", "Right", "Justify"};

	/**
	 * Vertical alignment runs from 0, Top, to 2, Bottom.
	 */
	public static final String[] ALIGNMENT_VER_STR_NAMES = {"Top", "Middle", "Bottom"};

	/** When a value is computed: before, while or after the records are fetched. */
	public static final String[] DATA_EVALUATION_SETTING_NAMES = {"BeforeFetching", "WhileFetching", "AfterFetching"};

	/** Border line styles; 5 is a double line. */
	public static final String[] LINE_STYLE_NAMES = {"None", "Solid", "Dash", "Dot", "DashDot", "Double"};

	/** Where an object stands in a flow of objects: at its own place, or before or after the flow. */
	public static final int[] FLOW_POSITION = {0, 1, 2};
}
