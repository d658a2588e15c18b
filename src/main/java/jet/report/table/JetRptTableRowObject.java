/*
 * Holds the properties shared by every table row and classifies rows by their subclass. Whether a
 * row counts among the table's rows or sits at a column depends on both inline and refXIndex,
 * which JetRptNewTable checks through isPlacedInline.
 */
package jet.report.table;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptContainer;

/**
 * A row of a table (header, detail, footer, group header or footer); its children are its cells.
 * An inline row is shown beside the table's rows, at the column refXIndex (-1 for none), instead
 * of being one of them.
 */
public class JetRptTableRowObject extends JetRptContainer {
	private static final long serialVersionUID = 1L;

	public JetString label = new JetString(this, "Label");
	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");
	public JetBoolean suppressedIfNoRecords = new JetBoolean(this, "SuppressedIfNoRecords");
	public JetBoolean exportToDHTML = new JetBoolean(this, "ExportToDHTML", true);
	public JetBoolean inline = new JetBoolean(this, "inline");
	/**
	 * The default of -1 means the row stands at no column.
	 */
	public JetNumber refXIndex = new JetNumber(this, "RefXIndex", -1);

	public boolean isInline() {
		return inline.get();
	}

	public void setInline(boolean b) {
		inline.set(b);
	}

	public int getRefXIndex() {
		return refXIndex.get();
	}

	public void setRefXIndex(int index) {
		refXIndex.set(index);
	}

	/** The kind of row: 0 table header, 1 table footer, 2 detail, 3 group header, 4 group footer. */
	public int getRowType() {
		// Tested in subclass order; anything not one of the header or footer classes,
		// JetRptTableDetail or a plain row included, gives 2.
		return this instanceof JetRptTableHeader ? 0 : this instanceof JetRptTableFooter ? 1
				: this instanceof JetRptTableGroupHeader ? 3 : this instanceof JetRptTableGroupFooter ? 4 : 2;
	}

	/** Whether the row stands at a column rather than among the table's rows. */
	boolean isPlacedInline() {
		// Both conditions must hold: a row with inline true and refXIndex 2 sits at column 2,
		// while an inline row with -1 still counts as an ordinary row.
		return isInline() && getRefXIndex() != -1;
	}
}
