// Stands in for the maker's chart library: renames of series labels.
package chart.data;

import java.util.Vector;

/**
 * Renames labels by entries "4Text:old~new" (a kind digit, "Text:", the old and the new name).
 */
public class ChartDataFilter {

	private Vector entries;

	public ChartDataFilter(Vector entries) {
		this.entries = entries;
	}

	/** The new name of the label at the index, or null when it keeps its name. */
	public Object filter(String label, int index) {
		for (int i = 0; entries != null && i < entries.size(); i++) {
			String s = String.valueOf(entries.elementAt(i));
			int colon = s.indexOf("Text:");
			int tilde = s.indexOf('~');
			if (colon == 1 && tilde > colon
				&& s.substring(colon + 5, tilde).trim().equals(label.trim())) {
				return s.substring(tilde + 1).trim();
			}
		}
		return null;
	}
}
