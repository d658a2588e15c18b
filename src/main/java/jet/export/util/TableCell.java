/*
 * Describes one cell of a table laid out from objects; it is built once and then only read.
 */
package jet.export.util;

/**
 * One cell of a calculated table: the object in it (null for an empty cell) and how many more
 * rows and columns it spans.
 */
public class TableCell {

	private Object object;

	private int rowSpan, columnSpan;

	/**
	 * Spans count extra cells: a cell covering two rows and three columns has rowSpan 1 and
	 * columnSpan 2.
	 */
	public TableCell(Object object, int rowSpan, int columnSpan) {
		this.object = object;
		this.rowSpan = rowSpan;
		this.columnSpan = columnSpan;
	}

	public Object getObject() {
		return object;
	}

	/** Rows spanned beyond the first. */
	public int getRowSpan() {
		return rowSpan;
	}

	/** Columns spanned beyond the first. */
	public int getColumnSpan() {
		return columnSpan;
	}
}
