/*
 * Keeps a group level's key columns, column index and group-by text; the constructor sets the
 * first two and setGroupBy sets the last.
 */
package jet.datastream;

/**
 * A level of a report's group tree as its readers see it: the column it groups by.
 */
public class DSGroupModel {

	private int[] keyColumns;

	private int colIndex;

	private String groupBy;

	public DSGroupModel(int[] keyColumns, int colIndex) {
		this.keyColumns = keyColumns;
		this.colIndex = colIndex;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}
}
