/*
 * Keeps an ordered list of range names and describes itself by joining those names.
 */
package jet.report.specialFunc.grpByRange;

import java.util.Vector;

import jet.report.specialFunc.SpecialFunction;

/**
 * Groups values by named ranges.
 */
public class GroupByRange extends SpecialFunction {
	private static final long serialVersionUID = 1L;

	private Vector names = new Vector();

	/** The range names, comma-separated. */
	public String getSimpleDescription() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.size(); i++)
			sb.append(i == 0 ? "" : ",").append(names.elementAt(i));
		return sb.toString();
	}
}
